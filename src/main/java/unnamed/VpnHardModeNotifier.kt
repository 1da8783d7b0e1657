package unnamed

import android.content.Context
import android.content.Intent
import android.provider.Settings

/**
 * What the VPN warning dialogs use (SplashPresenter.vpnWarningAnalytics): their texts, the
 * analytics they report to, and the way to the system's VPN settings.
 */
class VpnHardModeNotifier(
    private val context: Context,
    @JvmField val strings: LocalizedStringResolver,
    @JvmField val tracker: AnalyticsTracker,
) {
    /** One event per warning shown, as the app reports its local dialogs. */
    fun trackShown(code: String) {
        tracker.track(AnalyticsEvent(4, "wNotification", mapOf("code" to code, "channel" to "LocalDialog")))
    }

    fun openVpnSettings() {
        context.startActivity(Intent(Settings.ACTION_VPN_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
