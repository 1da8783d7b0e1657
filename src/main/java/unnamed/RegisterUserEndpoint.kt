package unnamed

/** Registers the signed-in user under a first and last name (POST): RegistrationRepository sends it. The first commit names no path. */
object RegisterUserEndpoint : ApiEndpoint5("api/v1/user/register", mapOf("Accept" to "application/json"))
