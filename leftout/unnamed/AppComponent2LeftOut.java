/*
 * AppComponent2's factory method that nothing calls (emptyLayoutBinding), reading a layoutSource() that
 * exists nowhere and an EmptyLayoutBinding(resolver, layout source, credentials) constructor: unbuilt
 * (DECISION 2), moved here verbatim. Left out of the build. sessionLoader, sourceSelector and
 * alternateSourceSelector are back in AppComponent2 (s20/start-a), addressEditHolder and
 * singleSourceHolder (s21/start-a).
 */
package unnamed;

final class AppComponent2LeftOut {

    public final EmptyLayoutBinding emptyLayoutBinding() {
        AppComponent dpComponent = this.parentComponent;
        // Unlike the lazy wrappers elsewhere, this calls get() at once. The resolver and
        // credentials store are resolved on every call, and each cast must match the provider's
        // actual type.
        return new EmptyLayoutBinding((LocalizedStringResolver) dpComponent.resourceTextsProvider.get(), dpComponent.layoutSource(), (CredentialsStore) dpComponent.cityRepositoryProvider.get());
    }
}
