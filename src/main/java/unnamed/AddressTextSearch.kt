package unnamed

/**
 * The address screen's text search (AddressSelectionViewModel.searchRepository, SplashRouteContinuation 0):
 * TaxiApiGateway kind 1's place search, with the screen's POI category. The search's start ([source]) is
 * not sent: the place search takes no such field.
 * Inferred from SplashRouteContinuation 0's call (no line gives the search): TaxiApiGateway kind 1's searchPlaces.
 */
class AddressTextSearch(private val gateway: TaxiApiGateway, private val category: String?) {
    suspend fun search(pointNumber: Int, query: String?, placeId: Int?, source: AddressSource): Any =
        gateway.searchPlaces(pointNumber, query, placeId, category)
}
