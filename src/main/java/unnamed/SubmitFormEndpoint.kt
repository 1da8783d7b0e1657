package unnamed

/**
 * The intercity request form (TripResultFlow.submitForm; its path is formatted with the app version).
 * The first commit names no path.
 */
class SubmitFormEndpoint private constructor(path: String) : ApiEndpoint5(path, mapOf("Accept" to "application/json")) {
    companion object {
        @JvmField val ENDPOINT = SubmitFormEndpoint("api/%s/v1/intercity/request")
    }
}
