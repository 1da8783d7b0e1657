package unnamed

import android.app.Activity

/**
 * Analytics of the splash screen (SplashScreen.splashScreenAnalytics, built by
 * ActivityMembersInjector): first open, push clicks, the permission results of the start-up
 * requests, and the dialogs' close and retry.
 */
class SplashScreenAnalytics(
    @JvmField val analytics: AnalyticsTracker,
    @JvmField val launchChecker: AppLaunchTracker,
    @JvmField val appInfo: AppInfoProvider,
    @JvmField val remoteConfig: DeepLinkStore,
    @JvmField val pushAnalytics: PromoCodeAnalytics,
) {
    fun track(event: AnalyticsEvent) = analytics.track(event)

    /** One permission's answer, as BaseActivity reports a permission request: type, yes/no, screen. */
    @Suppress("UNUSED_PARAMETER")
    fun trackPermissionResult(origin: Activity, action: String, success: Boolean, mode: String) {
        analytics.track(
            AnalyticsEvent(4, "bPermission", mapOf("type" to action, "button" to if (success) "yes" else "no", "name" to mode))
        )
    }
}
