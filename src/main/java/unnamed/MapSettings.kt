package unnamed

/** The map settings (SP id 136) over their lazy source, the app's TripResultFlow. */
class MapSettings(val source: LocationSource) {
    private var clientInfo: ClientCounter? = null

    /**
     * The client info the trips are stamped with (OrderRepository.loadAccountInfo): the arrival countdown's threshold,
     * the backend config's arrivalDriverTimeLimit (TripResultFlow.fetchConfig, GetConfig), kept once loaded; none
     * while it can't be had.
     */
    suspend fun getClientInfo(): ClientCounter? = clientInfo ?: runCatching { (source.value as TripResultFlow).fetchConfig() }
        .getOrNull()?.settings?.let { ClientCounter(it.arrivalDriverTimeLimit) }.also { clientInfo = it }

    /** The server's app settings (GetConfig's settings), none while they can't be had (LocationFetchCoroutine's geoProvider). */
    suspend fun current(): Settings? = runCatching { (source.value as TripResultFlow).fetchConfig() }.getOrNull()?.settings

    /** Whether the map follows a search result (AddressSearchObserver 1); off until something turns it on. */
    var autoCenter: Boolean = false
}

/** [counter]: the minutes at or below which an arrival countdown gives way to its second text (TimeSync.timeShift). */
class ClientCounter(val counter: Int)
