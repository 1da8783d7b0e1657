package unnamed

/** A host's answer to the probe Services/Public.svc/<publicSvc>: its base, public and site URLs. */
class HostResponse(
    val baseUrl: String? = null,
    val publicUrl: String? = null,
    val siteBase: String? = null,
)
