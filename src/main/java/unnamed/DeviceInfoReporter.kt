/*
 * Gathers a device fingerprint (hardware, screen, CPU, system, OpenGL and notification settings),
 * together with the push token and installation id, and sends them as one payload. The three
 * dependencies are resolved lazily from their sources on first use in sendDeviceInfo. Collection
 * runs in this order: device snapshots, notification JSON, push-token lookup, installation id,
 * then status and error. The payload is then built and handed to the sender, whose result is
 * returned.
 */
package unnamed

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.priravik.tools.DeviceInfo
import com.priravik.tools.OpenGL
import com.priravik.tools.device.CpuInfo
import com.priravik.tools.device.HardwareInfo
import com.priravik.tools.device.ScreenInfo
import com.priravik.tools.device.SystemInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import java.util.Locale
import dagger.Lazy as DaggerLazy
import unnamed.MapThemeRemoteSource as DeviceInfoSender
import unnamed.MapStyleLoader as PushTokenRepository

/**
 * Sends device information to server (fingerprint)
 */
class DeviceInfoReporter(
    private val tokenProvider: DaggerLazy<AppEnvironment>,
    private val settingsProvider: DaggerLazy<DeviceInfoSender>,
    private val preferencesProvider: DaggerLazy<PushTokenRepository>,
    private val context: Context
) {

    /**
     * Resolved once on first access and reused for the installation id and for the app id, version
     * code and version name.
     */
    private val sessionLazy: Lazy<AppEnvironment> =
        lazy { tokenProvider.get() }

    private val senderLazy: Lazy<DeviceInfoSender> =
        lazy { settingsProvider.get() }

    private val notifier: Lazy<PushTokenRepository> =
        lazy { preferencesProvider.get() }


    suspend fun sendDeviceInfo(token: String, extra: String): Any? {
        val hardware = HardwareInfo.create()
        val screenInfo = ScreenInfo.create(context)
        val cpuInfo = CpuInfo.create()
        val systemInfo = SystemInfo.create()

        // Collect notification data from Android system as JSON
        val extraInfo: String = runCatching {
            // Any failure while reading notification settings makes extraInfo an empty string
            // instead of aborting the report.
            val notificationManager = NotificationManagerCompat.from(context)
            val isNotificationsEnabled = if (notificationManager.areNotificationsEnabled()) "1" else "0"
            val notificationChannels = mutableMapOf("notificationsAll" to isNotificationsEnabled)
            for (channel in notificationManager.notificationChannels) {
                // Each channel's name maps to its importance as text. A repeated channel name
                // overwrites the earlier entry, and a channel named notificationsAll would
                // overwrite the overall flag.
                notificationChannels[channel.name.toString()] = channel.importance.toString()
            }
            GsonHelper.toJson(notificationChannels)
        }.getOrDefault("")

        val pushTokens = notifier.value
        // The token flow is obtained on the IO dispatcher and only its first emission is taken. An
        // empty flow gives null, which later counts as neither success nor failure.
        val result = withContext(Dispatchers.IO) { pushTokens.tokenFlow() }.firstOrNull()

        // A non-blank token passed in wins over the stored push token
        val pushToken = extra.takeUnless { it.isBlank() }
            ?: ((result as? LoadSuccess)?.value as? PushToken)?.token
            ?: ""

        val installationId = withContext(Dispatchers.IO) { sessionLazy.value.installationId() } ?: ""

        // Determine status string based on notification permissions and result
        val isNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        // Blocked notifications take priority over a failed token lookup; for example,
        // notifications off plus a LoadFailure still reports USERBLOCKED.
        val status = when {
            !isNotificationsEnabled -> "USERBLOCKED"
            result is LoadFailure -> "fail"
            else -> ""
        }

        // Determine message from result
        val error = (result as? LoadFailure)?.error?.message ?: ""

        val request = Payload.HttpRequestBody(
            sessionLazy.value.getAppId(),
            sessionLazy.value.versionCode(),
            sessionLazy.value.getVersionName(),
            DeviceInfo.getAndroidId(context),
            DeviceInfo.getSerial(context),
            hardware.manufacturer,
            hardware.brand,
            hardware.model,
            hardware.board,
            screenInfo.type?.toString() ?: "",
            screenInfo.size?.toString() ?: "",
            screenInfo.resolution,
            DeviceInfo.getMemoryInfo(context)?.totalMem ?: 0L,
            cpuInfo.hardware ?: "",
            cpuInfo.model ?: "",
            cpuInfo.abi,
            systemInfo.version,
            systemInfo.name,
            systemInfo.apiLevel,
            systemInfo.buildId,
            (systemInfo.locale ?: Locale.ENGLISH).language,
            OpenGL.getOpenGlVersion(context),
            extraInfo
        )

        val payload = Payload(
            pushToken,
            installationId,
            token,
            status,
            error,
            request
        )

        return senderLazy.value.send(payload)
    }
}
