package unnamed

/** The rider's past orders (TripResultFlow.fetchArchivedOrders), backend method GetArchivedOrders. */
class FetchArchivedOrdersEndpoint private constructor(path: String) : ApiEndpoint5(path) {
    companion object {
        @JvmField val ENDPOINT = FetchArchivedOrdersEndpoint("GetArchivedOrders")
    }
}

/** The past orders' answer as fetchArchivedOrders reads it: a TripsResponse (Orders, SharedIntercityOrders, LastChanges). */
class ArchivedOrdersTypeToken : com.google.gson.reflect.TypeToken<TripsResponse>()
