package unnamed

/** A lazily resolved source, by kind (AppComponent.featureCredentialsInteractor()); nothing reads its members. */
class LazyDelegateWrapper(source: dagger.Lazy<*>, kind: Int)
