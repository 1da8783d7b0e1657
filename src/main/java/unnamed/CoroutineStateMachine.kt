package unnamed

import unnamed.AdvertisingIdFetcher as DefaultSmsOpener
import unnamed.AppLaunchTracker as DeeplinkTracker
import unnamed.InstallReferrerTracker as AppLaunchTracker
import unnamed.TrackerParam as TrackerKey
// openNextStep: the next step's screen is IntentResultLauncher's intent host, the loader the screen's LoadingHost.
import unnamed.IntentHost as Navigator
import unnamed.LoadingHost as LoadingIndicator
import android.content.Context
import android.net.Uri
import com.android.installreferrer.api.ReferrerDetails
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.priravik.tools.DeviceInfo
import java.net.URLDecoder
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.text.Charsets
import kotlin.text.Regex
import kotlinx.coroutines.flow.update

class CoroutineStateMachine {

    // Builds the intent for the next step, adds its extras and launches it.
    suspend fun openNextStep(
        navigator: Navigator,
        activity: androidx.fragment.app.FragmentActivity,
        launcher: IntentLauncher?,
        loadingIndicator: LoadingIndicator
    ) {
        // With no current step, the next step opened is 1.
        val step = navigator.currentStep().value ?: 0
        val intent = navigator.createIntent(activity)
        intent.putExtras(navigator.createExtras(step + 1, null))
        // With no launcher nothing is launched, but the loading flag is still cleared.
        launcher?.launch(intent)
        loadingIndicator.setLoading(false)
    }

    // Reads the install referrer, stores a deeplink found in it and records the install data.
    suspend fun resolveReferrer(
        details:   ReferrerDetails?,
        context:   Context,
        deeplinkTracker: DeeplinkTracker,
        launchTracker: AppLaunchTracker,
        analytics: AnalyticsTracker,
        launchIndex: Int
    ) {
        // Without referrer details the referrer is empty, so no deeplink is found.
        var referrer = details?.installReferrer ?: ""

        if (deeplinkTracker.shouldTrackFirstOpen()) {
            val decoded = URLDecoder.decode(referrer, Charsets.UTF_8.name())
            val deeplinkPattern = Regex("deeplink=(.+)")
            // A blank match counts as no deeplink, so nothing is stored.
            val deeplink = (deeplinkPattern.find(decoded)?.groupValues?.getOrNull(1) ?: "").ifBlank { null }
            if (deeplink != null && deeplinkTracker.shouldTrackFirstOpen()) {
                deeplinkTracker.deeplink.update { deeplink }
            }
        }
        val imei = DeviceInfo.getImei(context)
        val advertId =
            if (AppUtils.isGooglePlayServicesAvailable(context)) {
                // A failed advertising id lookup is logged and recorded as null.
                try {
                    AdvertisingIdClient.getAdvertisingIdInfo(context).getId()
                } catch (t: Throwable) {
                    Logger.getLogger(DefaultSmsOpener::class.java.simpleName)
                        .log(Level.SEVERE, null, t)
                    null
                }
            } else null
        val source = analytics.fetchInstallSource(TrackerKey.INSTALL)
        // The raw referrer, not the decoded copy, is what gets encoded and recorded.
        referrer = Uri.encode(referrer)
        // Missing timestamps are recorded as 0.
        val installTime = details?.installBeginTimestampSeconds ?: 0L
        val clickTime   = details?.referrerClickTimestampSeconds ?: 0L
        launchTracker.recordInstall(
            referrer, installTime, clickTime, launchIndex, imei, advertId, source
        )
    }

}

// resolveReferrer's names (s24/csm): the deeplink store is AppLaunchTracker's first-open state, the install
// record is InstallReferrerTracker's report (same seven arguments), the install source the trackers' client id.
private val DeeplinkTracker.deeplink get() = firstOpenState
private suspend fun AppLaunchTracker.recordInstall(
    referrer: String, installTime: Long, clickTime: Long, launchIndex: Int, imei: String?, advertId: String?, source: String?
) = trackInstallReferrer(referrer, installTime, clickTime, launchIndex, imei, advertId, source)
private val TrackerKey.INSTALL: BaseRequest get() = CLIENT_ID
private suspend fun AnalyticsTracker.fetchInstallSource(key: BaseRequest): String = resolve(key)

// openNextStep's names (s25/lg): the current step is the host's attempt counter, the step's extras its buildExtras.
private fun Navigator.currentStep() = attemptCounter()
private fun Navigator.createExtras(step: Int, extra: Any?) = buildExtras(step, extra)
