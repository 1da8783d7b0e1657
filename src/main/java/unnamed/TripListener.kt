package unnamed

/** Told of the rider's updated trip list (TripDetailViewModel registers on the trip tracker). */
interface TripListener {
    fun onUpdatedTrips(trips: List<*>)
}
