/*
 * Supplies splash screen values and actions through one function object whose caseIndex selects
 * the branch. Three branches build single permission items for location, phone state and
 * notifications from drawable and string resources. The others assemble the permission list for
 * the device's Android version, filter it by grant state or request count, log launch analytics,
 * start the startup work once, or handle close and retry. Each branch runs with the SplashScreen
 * as receiver, so its members, its coroutine scope and its activity context are used directly.
 */
package unnamed

import android.Manifest
import android.os.Build
import androidx.core.app.ActivityCompat
import com.pyaterochka.client.R
import com.priravik.priravik.feature.splash.SplashScreen
import com.priravik.tools.extension.isPermissionGranted
import kotlinx.coroutines.launch
import unnamed.PermissionItem.Companion as PermissionItemFactory
import unnamed.LayoutInflaterUtils as CommonHelpers

/**
 * Location item for ACCESS_FINE_LOCATION; the phone and notification items below have the same
 * shape and differ only in permission and resources.
 */
private fun PermissionItemFactory.LocationPermissionItem(): PermissionItem {
    return PermissionItem(
        permission = Manifest.permission.ACCESS_FINE_LOCATION,
        info = PermissionInfo(
            logoResId = R.drawable.ic_location_preview,
            titleResId = R.string.LocationPermissionInfoTitle,
            descriptionResId = R.string.LocationPermissionInfoSubtitle,
            deniedDescriptionResId = R.string.LocationPermissionDeniedInfoSubtitle,
            dontAskAnymoreDescriptionResId = R.string.LocationPermissionDontAskInfoSubtitle
        ),
        false
    )
}

private fun PermissionItemFactory.ReadPermissionItem(): PermissionItem {
    return PermissionItem(
        permission = Manifest.permission.READ_PHONE_STATE,
        info = PermissionInfo(
            logoResId = R.drawable.ic_read_phone_preview,
            titleResId = R.string.ReadPhonePermissionInfoTitle,
            descriptionResId = R.string.ReadPhonePermissionInfoSubtitle,
            deniedDescriptionResId = R.string.ReadPhonePermissionDeniedInfoSubtitle,
            dontAskAnymoreDescriptionResId = R.string.ReadPhonePermissionDontAskInfoSubtitle
        ),
        false
    )
}

private fun PermissionItemFactory.NotificationPermissionItem(): PermissionItem {
    return PermissionItem(
        permission = Manifest.permission.POST_NOTIFICATIONS,
        info = PermissionInfo(
            logoResId = R.drawable.ic_notifications_preview,
            titleResId = R.string.NotificationsPermissionInfoTitle,
            descriptionResId = R.string.NotificationsPermissionInfoSubtitle,
            deniedDescriptionResId = R.string.NotificationsPermissionDeniedInfoSubtitle,
            dontAskAnymoreDescriptionResId = R.string.NotificationsPermissionDontAskInfoSubtitle
        ),
        false
    )
}

/**
 * Each call reruns its branch, and no result is cached here. Indexes outside 0 to 9, negatives
 * included, fall through to the notification item.
 */
class SplashPermissionsSupplier(val screen: SplashScreen, val caseIndex: Int): () -> Any {
    override fun invoke(): Any {
        val instance = screen
        return when (caseIndex) {
            0 -> {
                with(instance) {
                    defaultFlags.value.LocationPermissionItem()
                }
            }
            1 -> {
                with(instance) {
                    defaultFlags.value.ReadPermissionItem()
                }
            }
            // Order is notifications, location, phone state. On API 33 all three are added, on API
            // 30 location then phone state, and on API 26 only location. POST_NOTIFICATIONS is
            // added only from API 33, where it exists.
            2 -> {
                with(instance) {
                    val list = ArrayList<PermissionItem>()
                    val sdkInt = Build.VERSION.SDK_INT
                    if (sdkInt >= 33) {
                        list.add(notificationPermissionItem.value)
                    }
                    list.add(locationPermissionItem.value)
                    if (sdkInt >= 28) {
                        list.add(readPhonePermissionItem.value)
                    }
                    list
                }
            }
            3 -> {
                with(instance) {
                    // Keeps only permissions not yet granted, so the list is empty when all are
                    // granted.
                    lazyLogoHolder.value.filter {
                        item -> !isPermissionGranted(item.permission)
                    }
                }
            }
            // A count of 1 fails canRequest but passes the count test, so that item is kept; a
            // count of 2 fails both and is dropped. If the rationale check throws, runCatching
            // turns the result into false.
            4 -> {
                with(instance) {
                    lazyLogoHolder.value.filter {
                        item ->
                        val permission = item.permission
                        val deniedCount = permissionCounter().requestCounts[permission] ?: 0
                        // A permission not asked yet is kept when no rationale has to be shown for it
                        val canRequest = deniedCount == 0 &&
                                runCatching {
                                    !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                                }.getOrDefault(false)

                        return@filter canRequest || (permissionCounter().requestCounts[permission] ?: 0) < 2
                    }
                }
            }
            5 -> {
                with(instance) {
                    // Both launch events pass null and 6 together with the screen's analytics
                    // instance, and both branches return Unit.
                    CommonHelpers.logEvent("sLocalAppLaunchWithGlobalInstalled", null, 6, splashScreenAnalytics.analytics)
                    Unit
                }
            }
            6 -> {
                with(instance) {
                    CommonHelpers.logEvent("sGlobalAppLaunchWithLocalInstalled", null, 6, splashScreenAnalytics.analytics)
                    Unit
                }
            }
            7 -> {
                with(instance) {
                    // startupLaunched stops proceedStartup from starting twice when this branch
                    // runs again; it is set right after launch returns, so the check and the set
                    // happen within one call.
                    if (!startupLaunched) {
                        hideStatus(false)
                        launch {
                            proceedStartup()
                        }
                        startupLaunched = true
                    }
                    Unit
                }
            }
            8 -> {
                with(instance) {
                    // The close event is tracked before finish(), while the screen is still
                    // running.
                    splashScreenAnalytics.track(SplashCloseEvent)
                    finish()
                }
            }
            9 -> {
                with(instance) {
                    splashScreenAnalytics.track(SplashRetryEvent)
                    // Retry shows the Connecting status first, then calls scheduleRedirect with
                    // 0L.
                    showStatus(getResourceProvider().getString(R.string.Connecting))
                    scheduleRedirect(0L)
                }
            }
            else -> {
                with (instance) {
                    defaultFlags.value.NotificationPermissionItem()
                }
            }
        }
    }
}
