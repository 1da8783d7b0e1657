package unnamed

/** Saves what is left of an order's trip (TripInfoFunctionAdapter over TripCoordinator.saveRemainingTripInfo). */
interface RemainingTripInfoSaver {
    suspend fun invoke(p1: Long, p2: Int, p3: GeoPoint)
}
