package unnamed

/** A lazily resolved source, by kind (AppComponent.lazyOrderSource()); nothing reads its members. */
class LazyOrderSource(source: dagger.Lazy<*>, kind: Int)
