package unnamed

/** Three lazily resolved sources, by kind (AppComponent.lazyTripSources()); nothing reads its members. */
class LazyTripSources(first: dagger.Lazy<*>, second: dagger.Lazy<*>, third: dagger.Lazy<*>, kind: Int)
