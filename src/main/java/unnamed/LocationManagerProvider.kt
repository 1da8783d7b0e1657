/*
 * Supplies device positions from the platform LocationManager, turning each Location into a
 * GeoPoint. One-off reads come either from the last known location or, on API level R and later,
 * from a single current location bounded by a timeout. Continuous tracking begins with start,
 * which registers the provider itself as the listener and hands each location to the callback's
 * coroutine scope. State moves between STOPPED, STARTED and SUSPENDED, and each change is reported
 * to the callback. The provider also follows the chosen source being disabled and enabled again.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.CancellationSignal
import android.os.SystemClock
import com.priravik.tools.extension.isPermissionGranted
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

internal class LocationManagerProvider(val context: Context) : LocationProvider, LocationListener {

    /**
     * Null when the system service is unavailable, a case that checkAvailability reports.
     */
    val locationManager by lazy { context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager }
    private var listener: LocationCallback? = null
    /**
     * Volatile because start writes it and the platform's provider callbacks read it.
     */
    @Volatile private var providerName: String? = null
    private var state = ProviderState.STOPPED

    /**
     * Returns null unless a provider is enabled, fine location is granted and the last location is
     * not all zeros; the fourth GeoPoint value is always 0.0.
     */
    override suspend fun getLastLocation(): GeoPoint? {
        val providerName = getProviderName()
        if (!providerName.isNullOrEmpty() && context.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationManager?.let { manager ->
                manager.getLastKnownLocation(providerName)?.takeIf { !it.isInvalidLocation }?.let {
                    return GeoPoint(it.latitude, it.longitude, it.bearing.toDouble(), 0.0, it.accuracy)
                }
            }
        }
        return null
    }

    override suspend fun getCurrentLocation(timeout: Long): GeoPoint? {
        val cancellationSignal = CancellationSignal()

        val result = runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // A non-positive timeout falls back to 5000 ms, e.g. 0 waits up to five seconds.
                val limit = if (timeout > 0) timeout else 5000L

                // A timeout yields null rather than an exception.
                withTimeoutOrNull(limit) {
                    suspendCancellableCoroutine<Location?> { continuation ->
                        val manager = locationManager
                        val name = getProviderName()
                        if (manager == null || name.isNullOrEmpty()) {
                            // Without a manager or an enabled provider, the wait ends at once with
                            // null.
                            continuation.resume(null)
                        } else {
                            // The location arrives on the main executor and may itself be null.
                            manager.getCurrentLocation(name, cancellationSignal, context.mainExecutor) {
                                continuation.resume(it)
                            }
                        }
                    }
                }?.let {
                    GeoPoint(
                        it.latitude,
                        it.longitude,
                        it.bearing.toDouble(),
                        0.0,
                        it.accuracy,
                        SystemClock.elapsedRealtime(),
                        it.provider
                    )
                }
            } else {
                // Below API level R the last known location is returned and the timeout is not
                // used.
                getLastLocation()
            }
        }
        // A cancellation of the caller cancels the platform request and is rethrown so it still
        // propagates, while any other failure is swallowed and becomes null.
        result.exceptionOrNull()?.let {
            if (it is CancellationException) {
                cancellationSignal.cancel()
                throw it
            }
        }
        return result.getOrNull().also {
            // A null result, from timeout, failure or no location, cancels the platform request.
            if (it == null) cancellationSignal.cancel()
        }
    }

    override suspend fun start(callback: LocationCallback): LocationError? {
        // A second start without returning to STOPPED fails instead of registering again.
        if (state != ProviderState.STOPPED) {
            return LocationError(Exception("LocationManagerProvider: Start failed [already started]"), null)
        }

        // The callback is stored first so the state changes below can reach it.
        listener = callback
        checkAvailability()?.let {
            setState(ProviderState.STOPPED)
            return it
        }

        val providerName = getProviderName()
        return if (providerName.isNullOrEmpty()) {
            setState(ProviderState.STOPPED)
            LocationError(Exception("LocationManagerProvider: Start failed [0]"), null)
        } else {
            this.providerName = providerName

            if (locationManager != null) locationManager!!.let { manager ->
                setState(ProviderState.STARTED)
                // Asks for updates at least 5000 ms and 5 m apart, with this object receiving
                // them.
                manager.requestLocationUpdates(providerName, 5000, 5f, this)
                null
            }
                else run {
                    setState(ProviderState.STOPPED)
                    LocationError(Exception("LocationManagerProvider: Start failed [1]"), null)
                }
        }
    }

    /**
     * Failures of this provider are never retried.
     */
    override fun shouldRetry(error: LocationError) = false

    override suspend fun checkAvailability(): LocationError? = when {
        locationManager == null ->
            LocationError(Exception("LocationManagerProvider: Could't get LocationManager"), null)

        !context.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION) ->
            LocationError(Exception("LocationManagerProvider: No permission"), null)

        else -> null
    }

    /**
     * The network provider wins whenever it is enabled, and GPS is used only when network is off.
     */
    fun getProviderName(): String? = when {
        context.isLocationProviderEnabled(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
        context.isLocationProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
        else -> null
    }

    override fun getState() = state

    /**
     * The listener hears only real changes, so setting STOPPED while already stopped stays silent.
     */
    private fun setState(newState: ProviderState) {
        if (state != newState) {
            state = newState
            listener?.setState(state)
        }
    }

    /**
     * All-zero locations are dropped. Each valid one is delivered in its own coroutine, whose
     * handler discards any exception the callback throws.
     */
    override fun onLocationChanged(location: Location) {
        if (location.isInvalidLocation.not()) {
            listener?.let { callback ->
                val point = GeoPoint(
                    location.latitude,
                    location.longitude,
                    location.bearing.toDouble(),
                    0.0,
                    location.accuracy,
                    SystemClock.elapsedRealtime(),
                    location.provider
                )
                callback.scope.launch(CoroutineExceptionHandler { _, _ -> }) {
                    callback.locationChanged(point)
                }
            }
        }
    }

    /**
     * Suspends only when the provider in use is turned off while tracking is started.
     */
    override fun onProviderDisabled(provider: String) {
        providerName?.let {
            if (it.isNotEmpty() && it == provider && state == ProviderState.STARTED) {
                setState(ProviderState.SUSPENDED)
            }
        }
    }
    /**
     * When the same provider comes back after a suspension, tracking resumes and updates are
     * requested again with the same 5000 ms and 5 m limits.
     */
    override fun onProviderEnabled(provider: String) {
        providerName?.let { pn ->
            if (pn.isNotEmpty() && pn == provider && state == ProviderState.SUSPENDED) {
                setState(ProviderState.STARTED)
                locationManager?.let { manager ->
                    setState(ProviderState.STARTED)
                    manager.requestLocationUpdates(provider, 5000, 5f, this)
                }
            }
        }
    }

    private companion object {

        /**
         * A location counts as invalid only when latitude, longitude and bearing are all exactly
         * zero.
         */
        private val Location.isInvalidLocation
            get() = latitude == 0.0 && longitude == 0.0 && bearing == 0f

    }

}
