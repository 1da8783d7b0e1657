package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import java.util.Locale
import java.util.UUID

/**
 * This device's session facts (SP id 8): a session id made once per run, the Android id, the
 * mobile network's country and operator region, and the system language.
 */
class DeviceInfo(private val debugSettings: Any?, private val context: Context) : SessionInfo2, RegionSource {
    private val sessionId = UUID.randomUUID().toString()

    private val telephony get() = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

    override fun sessionId(): String = sessionId

    // The first commit keeps no push or auth token on the device session.
    override fun token(): String? = null

    @SuppressLint("HardwareIds")
    override fun deviceId(): String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    override fun regionCode(): String =
        telephony?.networkCountryIso?.takeIf { it.isNotBlank() }?.uppercase(Locale.ROOT) ?: Locale.getDefault().country

    override fun language(): String = Locale.getDefault().language

    /** The mobile country code of the network (the first three digits of its operator), null without one. */
    override fun getRegionId(): String? = telephony?.networkOperator?.takeIf { it.length >= 3 }?.substring(0, 3)

    // CoroutineTripLoader 4, the network diagnostics' device id: the facts
    // above are read when asked, so there is nothing to load first; data.id is the Android id.
    fun ensureLoaded() = Unit

    val data: DeviceData get() = DeviceData(deviceId())

    class DeviceData(val id: String?)
}
