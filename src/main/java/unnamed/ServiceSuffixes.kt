package unnamed

/** Method names under a host's Services/Public.svc/: [publicSvc] is the host probe, answered with baseUrl. */
object ServiceSuffixes {
    @JvmField
    val publicSvc: Lazy<String> = lazyOf("GetHost")
}
