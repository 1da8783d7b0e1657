package unnamed

/** The backend's config (TripResultFlow.fetchConfig: a Collector), backend method GetConfig. */
class FetchConfigEndpoint private constructor(path: String) : ApiEndpoint5(path) {
    companion object {
        @JvmField val ENDPOINT = FetchConfigEndpoint("GetConfig")
    }
}
