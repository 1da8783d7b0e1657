/*
 * Records each app launch in analytics storage and reports whether this run is the first open. On
 * construction it launches recordLaunch in a scope taken from sessionStore. It also registers
 * TrackerLifecycleCallbacks when the context is an Application. The storage, consent and version
 * services are cast from their sources lazily, on first use.
 */
package unnamed

import android.app.Application
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import unnamed.LocationSource

class AppLaunchTracker(
    val context: Context,
    val sessionStore: LocationSource,
    val configStore: LocationSource,
    val keyValueStore: LocationSource,
    val remoteStore: LocationSource
) {
    /**
     * The cast runs on first access, so a source returning another type throws ClassCastException
     * there, typically inside recordLaunch.
     */
    val analytics: AnalyticsStorage by lazy {
        configStore.get() as AnalyticsStorage
    }

    private val consent: LogScope by lazy {
        keyValueStore.get() as LogScope
    }

    private val version: AppInfoProvider by lazy {
        remoteStore.get() as AppInfoProvider
    }

    val firstOpenState = MutableStateFlow("")

    /**
     * Starts true until recordLaunch stores the saved flag; marked volatile because that write
     * happens in a coroutine that may run on another thread than shouldTrackFirstOpen.
     */
    @Volatile
    var firstOpen: Boolean = true

    @Volatile
    var versionChecked: Boolean = true

    @Volatile
    var sessionToken: String = ""

    init {
        val scope: CoroutineScope by lazy { sessionStore.get() as CoroutineScope }
        scope.launch { recordLaunch() }

        // Registration failures are caught and logged so construction still completes.
        runCatching {
            (context as? Application)?.registerActivityLifecycleCallbacks(TrackerLifecycleCallbacks(this, 0))
        }.onFailure { AppLog.logError(this, it) }
    }

    suspend fun recordLaunch() {
        // The stored flag defaults to true, so the first run reads true and then saves false;
        // later runs read false.
        firstOpen = analytics.read(PreferenceKey("first_open"), true)
        analytics.write(PreferenceKey("first_open"), false)

        analytics.read(PreferenceKey<Int>("version_code"), version.versionCode())
        analytics.write(PreferenceKey<Int>("version_code"), version.versionCode())

        analytics.read(PreferenceKey("previous_launch_time"), System.currentTimeMillis())
        analytics.write(PreferenceKey("previous_launch_time"), System.currentTimeMillis())
    }

    fun shouldTrackFirstOpen(): Boolean {
        // Analytics consent equal to true suppresses first-open tracking; any other value falls
        // through to firstOpen.
        if (consent.getFlag(ConsentType.ANALYTICS) == true) return false
        return firstOpen
    }
}
