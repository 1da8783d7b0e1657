package unnamed

/**
 * Sends the device fingerprint of DeviceInfoReporter (push token, installation id, hardware and
 * system facts) as a JSON body; the path is relative to the resolved host. The first commit names no path.
 */
object DeviceInfoConfig {
    const val PATH = "api/v1/device/info"
    val HEADERS: Map<String, String> = mapOf("Accept" to "application/json")
}
