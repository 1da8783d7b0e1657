package unnamed

/** The map settings (SP id 136) over their lazy source. */
class MapSettings(val source: LocationSource) {
    /** The client info the trips are stamped with (OrderRepository.loadAccountInfo): none reaches the app, so the count falls back to 0. */
    fun getClientInfo(): ClientCounter? = null

    /** Whether the map follows a search result (AddressSearchObserver 1); off until something turns it on. */
    var autoCenter: Boolean = false
}

/** [counter]: the minutes at or below which an arrival countdown gives way to its second text (TimeSync.timeShift). */
class ClientCounter(val counter: Int)
