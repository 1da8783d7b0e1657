/*
 * Pairs the top-level push strings with the nested device details. Both are data classes, so
 * equality, hashing and copy cover every field, including the whole nested body.
 */
package unnamed

/** The device report DeviceInfoReporter sends (api/v1/device/info): push state plus [request], the device fingerprint. */
data class Payload(
    val pushToken: String,
    val installationId: String,
    val token: String,
    val status: String,
    val error: String,
    val request: HttpRequestBody,
) {
    /**
     * Only androidId may be null here. Every other field, numbers included, must be supplied when
     * the body is built.
     */
    data class HttpRequestBody(
        val appId: String,
        val versionCode: Int,
        val versionName: String,
        val androidId: String?,
        val serial: String,
        val manufacturer: String,
        val brand: String,
        val model: String,
        val board: String,
        val screenType: String,
        val screenSize: String,
        val screenResolution: String,
        val totalMemory: Long,
        val cpuHardware: String,
        val cpuModel: String,
        val cpuAbi: String,
        val osVersion: String,
        val osName: String,
        val apiLevel: Int,
        val buildId: String,
        val language: String,
        val openGlVersion: String,
        val notifications: String,
    )
}
