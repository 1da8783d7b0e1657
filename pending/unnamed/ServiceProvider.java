package unnamed;

import javax.inject.Provider;
import kotlin.jvm.functions.Function0;

/**
 * Lazily supplies a dependency from the handle. The index chosen at construction fixes which type
 * the result is cast to.
 */
public final class ServiceProvider implements Function0 {
    public final int index;
    public final Provider source;

    public ServiceProvider(Provider handle, int i) {
        this.index = i;
        this.source = handle;
    }

    // Each index resolves the handle to a different provided type.
    @Override
    public final Object invoke() {
        int i = this.index;
        Provider handle = this.source;
        // Every case calls the same handle.get(); only the cast differs. A handle whose object
        // does not match the index's type throws ClassCastException when invoked. Several indices
        // share one type. Any index outside 0 to 28 falls through to UseCaseFactory.
        switch (i) {
            case 0:
                return (CoroutineDispatchers) handle.get();
            case 1:
                return (AppInfoProvider) handle.get();
            case 2:
                return (DeepLinkStore) handle.get();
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
            case 17:
                return (FeatureRepository) handle.get();
            case 18:
                return (FeatureRepository) handle.get();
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
