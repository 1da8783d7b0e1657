package unnamed

/** Hands HelloSender the auth storage for the session (SP id 286); no first-commit class found. */
class CityListFlow(cityDataSource: LocationSource) {
    val authStorage: Lazy<AuthStorage> = LazyFactory.create { cityDataSource.get() as AuthStorage }
}
