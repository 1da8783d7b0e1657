package unnamed

/** The feature flags with the stored sign-in and the config sources (AppComponent.featureCredentialsInteractor()); nothing reads its members. */
class FeatureCredentialsInteractor(featureFlags: FeatureFlags, credentials: CredentialsStore, configSources: LazyDelegateWrapper)
