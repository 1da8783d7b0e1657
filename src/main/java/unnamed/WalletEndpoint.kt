package unnamed

/** The user's wallet (GET): RegistrationRepository sends it. The first commit names no path. */
object WalletEndpoint : ApiEndpoint5("api/v1/wallet", mapOf("Accept" to "application/json"))
