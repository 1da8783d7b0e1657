package unnamed

/** The user's bank cards (GET): RegistrationRepository sends it. The first commit names no path. */
object CardListEndpoint : ApiEndpoint5("api/v1/cards", mapOf("Accept" to "application/json"))
