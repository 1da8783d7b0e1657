package unnamed

import android.content.Context
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import kotlinx.coroutines.tasks.await
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The splash's wait for a first location (SuspendTaskLambda2 kind 12, run while the permission is
 * granted but no location is known), over the app's LocationCenter: the device's location settings
 * check, the screen listening to the location service, a bounded wait for a location, and the end
 * of that listening. The suspend steps take the caller's continuation, as the kind-12 state machine
 * calls them (inferred from that caller).
 */
class StartupLocationHelper(private val context: Context, private val center: LocationCenter) {
    private var listener: LocationListener? = null

    /** The settings check's outcome: its failure (a ResolvableApiException when the user can turn location on), else none. */
    fun checkSettings(continuation: Continuation<*>): Any? = resume(continuation) {
        val request = LocationSettingsRequest.Builder()
            .addLocationRequest(LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, INTERVAL_MS).build())
            .build()
        LocationSettingsCheck(runCatching { LocationServices.getSettingsClient(context).checkLocationSettings(request).await() }.exceptionOrNull())
    }

    /** The screen hears the location service's state from here on (its STOPPED state redirects). */
    fun attach(listener: LocationListener) {
        this.listener = listener
        center.addListener(listener)
    }

    /** The first location within [WAIT_MS], or null when none came. */
    fun loadStartup(continuation: Continuation<*>): Any? = resume(continuation) {
        center.getLocationWithTimeout(WAIT_MS)?.let { StartupResult(it) }
    }

    /** The wait is over: the attached screen stops listening. */
    fun complete(continuation: Continuation<*>): Any? = resume(continuation) {
        listener?.let { center.removeListener(it) }
        listener = null
    }

    @Suppress("UNCHECKED_CAST")
    private fun resume(continuation: Continuation<*>, block: suspend () -> Any?): Any? =
        block.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)

    private companion object {
        const val INTERVAL_MS = 1000L
        const val WAIT_MS = 10_000L
    }
}

/** The location settings check's outcome: [error] is null when the settings allow locating. */
class LocationSettingsCheck(@JvmField val error: Throwable?)

/** The first location the splash waited for. */
class StartupResult(@JvmField val location: GeoPoint)
