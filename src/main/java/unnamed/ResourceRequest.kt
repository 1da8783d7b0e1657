package unnamed

/** A request for the app string with resource id [id]. */
data class ResourceRequest(val id: Int)
