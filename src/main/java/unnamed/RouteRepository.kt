package unnamed

/** The route repository the graph hands on (AppComponent.routeRepository(); ScreenViewModelFactory's route fetcher): BackgroundWorkCoroutine 5's sources. */
class RouteRepository(val apiClient: Lazy<*>, val urlProvider: Lazy<*>)

/** The route request BackgroundWorkCoroutine 5 posts (ApiEndpoints.route). */
class RouteRequest(val tripId: Long?, val pointIndex: Int?, val address: String?, val orderId: Long?)

/** Endpoints named by their use (ApiEndpoints.route: a path of the API's own form, as the README lists). */
object ApiEndpoints {
    val route = object : ApiEndpoint5("api/v1/route", mapOf("Accept" to "application/json")) {}
    // PlaceCheckRequester.checkPlace's POST: the first commit holds no path; one of our own, unserved
    val PLACE_CHECK = object : ApiEndpoint5("api/v1/place/check") {}
}
