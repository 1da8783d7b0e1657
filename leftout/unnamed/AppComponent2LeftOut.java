/*
 * AppComponent2's factory methods that nothing calls (addressEditHolder, singleSourceHolder,
 * emptyLayoutBinding), reading provider names that exist nowhere: unbuilt (DECISION 2), moved here
 * verbatim. Left out of the build. sessionLoader, sourceSelector and alternateSourceSelector are back
 * in AppComponent2 (s20/start-a).
 */
package unnamed;

final class AppComponent2LeftOut {

    public final AddressEditHolder addressEditHolder() {
        AppComponent dpComponent = this.parentComponent;
        // Mixes six parent-component providers with this component's provider10. Argument order
        // must match the AddressEditHolder constructor, since several parameters may share a type.
        return new AddressEditHolder(LocationSource.lazy(dpComponent.addressRemoteSourceProvider), LocationSource.lazy(dpComponent.cityRepositoryProvider), LocationSource.lazy(dpComponent.addressLocalSourceProvider), LocationSource.lazy(this.provider10), LocationSource.lazy(dpComponent.addressFormatProvider), LocationSource.lazy(dpComponent.provider376), LocationSource.lazy(dpComponent.addressHistoryProvider));
    }

    public final SingleSourceHolder singleSourceHolder() {
        // Like the other factories, this returns a new holder on each call and caches nothing.
        return new SingleSourceHolder(LocationSource.lazy(this.parentComponent.singleSourceProvider), 2);
    }

    public final EmptyLayoutBinding emptyLayoutBinding() {
        AppComponent dpComponent = this.parentComponent;
        // Unlike the lazy wrappers elsewhere, this calls get() at once. The resolver and
        // credentials store are resolved on every call, and each cast must match the provider's
        // actual type.
        return new EmptyLayoutBinding((LocalizedStringResolver) dpComponent.resourceTextsProvider.get(), dpComponent.layoutSource(), (CredentialsStore) dpComponent.cityRepositoryProvider.get());
    }
}
