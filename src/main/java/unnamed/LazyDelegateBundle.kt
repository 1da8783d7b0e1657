package unnamed

/** Three lazily resolved sources (AppComponent.lazyDelegateBundle()); nothing reads its members. */
class LazyDelegateBundle(first: dagger.Lazy<*>, second: dagger.Lazy<*>, third: dagger.Lazy<*>)
