package unnamed

/** The user's wallet, refreshed on the server first (POST): RegistrationRepository sends it. The first commit names no path. */
object RefreshWalletEndpoint : ApiEndpoint5("api/v1/wallet/refresh", mapOf("Accept" to "application/json"))
