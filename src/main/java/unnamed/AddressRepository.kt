/*
 * Reads and writes trips, stop searches, search results, places and order locations through the
 * DAOs of source.database. It copies stored rows into domain objects and back, field by field.
 * Every load passes true, false to runInDatabase and every save passes false, true. A null from
 * runInDatabase carries through the ?.map or ?.let, so a load returns null rather than an empty or
 * default value.
 */
package unnamed

class AddressRepository(
    val source: AddressDataSource
) {

    /**
     * Each trip row is copied as timestamp, id and JSON into a JointTripEntity, and an empty result
     * stays an empty list.
     */
    suspend fun loadAddresses(): List<JointTripEntity>? =
        runInDatabase(source.database, true, false) { jointTripDao().getAll() }
            ?.map { JointTripEntity(it.createTimestamp, it.id, it.tripJson) }

    suspend fun loadRecentSearches(): List<TripCopy>? =
        runInDatabase(source.database, true, false) { addressDao().getStops() }
            ?.map { it.map() }

    suspend fun loadAddress(id: String): JointTripEntity? =
        runInDatabase(source.database, true, false) { jointTripDao().getTripById(id) }
            ?.let { JointTripEntity(it.createTimestamp, it.id, it.tripJson) }

    suspend fun loadSearchResult(query: String): JointTripDetailsEntity? =
        runInDatabase(source.database, true, false) { searchResultDao().getSearchResultForQuery(query) }
            ?.let { JointTripDetailsEntity(it.key, it.value) }

    suspend fun loadPlace(placeId: Long): Place? =
        runInDatabase(source.database, true, false) { placeDao().getPlaceById(placeId) }
            ?.let { Place(it.id, it.name, it.address, it.latitude, it.longitude) }

    suspend fun loadStop(stopId: String): TripCopy? =
        runInDatabase(source.database, true, false) { addressDao().getStopById(stopId) }
            ?.map()

    suspend fun loadStopByName(name: String): TripCopy? =
        runInDatabase(source.database, true, false) { addressDao().getStopByName(name) }
            ?.map()

    suspend fun loadLocation(orderId: String): TripDetailsEntity? =
        runInDatabase(source.database, true, false) { tripsDao().getById(orderId) }
            ?.let { TripDetailsEntity(it.orderId, it.tripDetailsJson) }

    /**
     * Passes the single Int to getStopsByIds and converts every returned stop with map().
     */
    suspend fun loadStopsByIds(id: Int): List<TripCopy>? =
        runInDatabase(source.database, true, false) { addressDao().getStopsByIds(id) }
            ?.map { it.map() }

    /**
     * The records are built before runInDatabase is entered, and the whole list goes to one
     * insertTrips call.
     */
    suspend fun saveAddresses(addresses: List<JointTripEntity>) =
        addresses.map { JointTripRoomEntity(it.id, it.createTimestamp, it.tripJson) }
            .let { records -> runInDatabase(source.database, false, true) { jointTripDao().insertTrips(records) } }

    suspend fun saveRecentSearches(recentSearches: List<TripCopy>) =
        recentSearches.map { StopRecord(it.id, it.name, it.address, it.latitude, it.longitude, it.position) }
            .let { records -> runInDatabase(source.database, false, true) { addressDao().insertStops(records) } }

}
