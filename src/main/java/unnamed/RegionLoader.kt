package unnamed

/** The region loader (SP id 67) over the remote config repository (SP id 66). */
class RegionLoader(val remoteConfig: LocationSource) {
    /** DefaultScopeHolder's initializers (its DispatcherProvider, this class's typealias): a dispatcher it warms up, the default scope it keeps. */
    companion object {
        @JvmField val preloadInitializer: () -> Any = { kotlinx.coroutines.Dispatchers.Default }
        @JvmField val defaultScopeInitializer: () -> Any = { kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.Default) }
    }
}
