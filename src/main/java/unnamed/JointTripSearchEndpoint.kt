package unnamed

/**
 * The joint trip search (ResultsJointTripViewModel.refresh): no search request stands in the first commit, so
 * the path is our own (lead's decision (3)); the backend replacement serves it. POST body: the route's city
 * ids ("CityIds") and the date ("Date", epoch milliseconds, absent for none); reply: SearchJointTripsResponse.
 */
object JointTripSearchEndpoint : ApiEndpoint5("api/v1/joint-trips/search", mapOf("Accept" to "application/json"))

/** The joint trips' count for the order panel's route (KasproViewModel.paymentCard): the search's body; reply: JointTripsCountResponse. A path of our own too. */
object JointTripsCountEndpoint : ApiEndpoint5("api/v1/joint-trips/count", mapOf("Accept" to "application/json"))
