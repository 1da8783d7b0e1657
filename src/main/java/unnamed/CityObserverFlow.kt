package unnamed

/** Hands HelloSender the auth storage for the region phone (SP id 285); no first-commit class found. */
class CityObserverFlow(cityDataSource: LocationSource) {
    val authStorage: Lazy<AuthStorage> = LazyFactory.create { cityDataSource.get() as AuthStorage }
}
