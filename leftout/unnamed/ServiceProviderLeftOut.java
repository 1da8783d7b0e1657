/*
 * The indices of ServiceProvider that nothing in the tree builds (the callers build 0-2, 17, 18),
 * moved here verbatim: casts of the handle's object to types declared nowhere (SessionStore,
 * ApiService, FeatureRepository, RequestQueue, UseCaseFactory, RemoteSource, ErrorMapper,
 * EventLogger, TokenStore, ViewStateFactory ...). Left out of the build (see the README's list of
 * pending files).
 */
package unnamed;

import javax.inject.Provider;

final class ServiceProviderLeftOut {
    static Object invoke(int i, Provider handle) {
        switch (i) {
            case 3:
                return (SessionStore) handle.get();
            case 4:
                return (ApiService) handle.get();
            case 5:
                return (HostResolver) handle.get();
            case 6:
                return (FeatureRepository) handle.get();
            case 7:
                return (FeatureRepository) handle.get();
            case 8:
                return (RequestQueue) handle.get();
            case 9:
                return (FeatureRepository) handle.get();
            case 10:
                return (UseCaseFactory) handle.get();
            case 11:
                return (FeatureRepository) handle.get();
            case 12:
                return (RequestQueue) handle.get();
            case 13:
                return (RemoteSource) handle.get();
            case 14:
                return (UseCaseFactory) handle.get();
            case 15:
                return (ErrorMapper) handle.get();
            case 16:
                return (UseCaseFactory) handle.get();
            case 19:
                return (RemoteSource) handle.get();
            case 20:
                return (FeatureRepository) handle.get();
            case 21:
                return (EventLogger) handle.get();
            case 22:
                return (TokenStore) handle.get();
            case 23:
                return (FeatureRepository) handle.get();
            case 24:
                return (FeatureRepository) handle.get();
            case 25:
                return (ApiService) handle.get();
            case 26:
                return (HostResolver) handle.get();
            case 27:
                return (FeatureRepository) handle.get();
            case 28:
                return (ViewStateFactory) handle.get();
            default:
                return (UseCaseFactory) handle.get();
        }
    }
}
