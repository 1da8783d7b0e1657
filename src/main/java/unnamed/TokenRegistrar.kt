package unnamed

/**
 * PushService's token registrar: a new push token is reported at once with the device info
 * (DeviceInfoReporter, SP id 294), where a token passed in wins over the stored one.
 */
class TokenRegistrar(private val reporter: dagger.Lazy<DeviceInfoReporter>) {
    suspend fun register(token: String) {
        reporter.get().sendDeviceInfo("", token)
    }
}
