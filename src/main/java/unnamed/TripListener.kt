package unnamed

/** Told of the rider's updated trip list (TripDetailViewModel registers on the trip tracker, OrderRepository, as a TripsListener). */
interface TripListener : TripsListener {
    fun onUpdatedTrips(trips: List<*>)
}
