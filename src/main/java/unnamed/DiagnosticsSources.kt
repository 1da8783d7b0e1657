package unnamed

// NetworkDiagnostics' three sources (from what trip's CoroutineTripLoader 4 reads
// on them: diagnosticsService, clientInfo.getClientId(), locationProvider.store.current().city).

/** The service the diagnostics ask for the hosts to check (DiagnosticsHostsTask); no path for it stands in the tree. */
class Scheduler(val router: NetworkRouter, val hostResolver: HostResolver)

/** The client the diagnostics report: the signed-in user's id (User.idPhone), null before sign-in. */
class CacheStore2(private val credentials: CredentialsStore) {
    fun getClientId(): String? = runCatching { credentials.getCredentials().idPhone.toString() }.getOrNull()
}

/** Where the rider is: [store] answers the signed-in user's city. */
class ConnectivityChecker(val store: CityStateStore)

/** The stored user's city as CredentialsStore.currentState() gives it (no city before sign-in). */
class CityStateStore(private val credentials: CredentialsStore) {
    fun current(): CredentialsStore.CityState =
        runCatching { credentials.currentState() }.getOrElse { CredentialsStore.CityState(null) }
}
