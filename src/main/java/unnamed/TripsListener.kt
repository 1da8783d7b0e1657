package unnamed

/** Hears the order list each time OrderRepository reloads it (notifyTrips). */
interface TripsListener {
    fun onTripsChanged(trips: List<*>?)
}
