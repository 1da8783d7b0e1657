/*
 * Handles one click on the preferences screen, choosing the behaviour by an action id fixed at
 * construction. Id 1 records a design event and opens DecorActivity. Any id other than 0 or 1 logs
 * the current map cache size and then hands the cache manager a callback. Everything is read from
 * the activity when the click happens, so there is no state held between clicks.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.priravik.priravik.feature.preferences.DecorActivity
import com.priravik.priravik.feature.preferences.PreferencesActivity

class PreferencesRowClickListener(
    private val activity: PreferencesActivity,
    private val actionId: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                activity.debugMenuLauncher
            }
            1 -> {
                LayoutInflaterUtils.logEvent(
                    "bDesign",
                    null,
                    6,
                    activity.preferencesActivityAnalytics.analytics
                )
                // If decorLauncher is null, the intent is built but nothing is launched.
                activity.decorLauncher?.launch(Intent(activity, DecorActivity::class.java))
            }
            else -> {
                val analytics = activity.preferencesActivityAnalytics
                // Reports the current cache size before clearing it
                val cacheSize = (activity.mapCacheManager.sizeTextLive.value as String?) ?: "0"
                analytics.analytics
                    .track(AnalyticsEvent(4, "bClearMapCache", mapOf("cache_size" to cacheSize)))
                val mapCacheManager = activity.mapCacheManager
                // Nothing is called while sizeLazy holds no value, and the callback wraps the same
                // manager that is read here.
                (mapCacheManager.sizeLazy.value as org.maplibre.android.offline.OfflineManager?)?.clearAmbientCache(OfflineDownloadCallback(mapCacheManager))
            }
        }
    }
}
