package unnamed

/** What DeviceInfoCollector.collect() gathers: the device id, its last location, model, session and the app's build facts. */
data class DeviceInfoPayload(
    val deviceId: String?,
    val latitude: Double?,
    val longitude: Double?,
    val model: String?,
    val sessionId: String?,
    val application: ApplicationSettingsDto,
)
