package unnamed

/**
 * The (dependency, kind) data source the DI graph builds for many screens (SwitchingProvider id 359,
 * AppComponent.remoteDataSource(), DependencyFactory, ScreenViewModelFactory). Each caller's part
 * adds the members it calls.
 */
class RemoteDataSource3(val source: LocationSource, kind: Int)
