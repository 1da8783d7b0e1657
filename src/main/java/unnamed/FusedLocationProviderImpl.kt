/*
 * Location provider built on the Play services fused location API, with a three-state lifecycle:
 * STOPPED, STARTED and SUSPENDED. start runs only from STOPPED; it checks availability and then
 * runs a CoroutineBlock on a new callback thread, limited to 5000 ms. Availability callbacks then
 * move the provider between STARTED and SUSPENDED, while location results are sent to the listener
 * by launching work in that listener's scope. All state changes go through setState, which
 * notifies the listener only when the state actually changes.
 */
package unnamed

import android.content.Context
import android.os.HandlerThread
import android.os.SystemClock
import android.os.WorkSource
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.suspendCancellableCoroutine
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationCallback
import unnamed.LocationProvider
import unnamed.LocationCallback as LocationSubscriber
import unnamed.FusedLocationTask
import unnamed.FusedLocationTask as CoroutineBlock
import unnamed.FusedLocationTask as SwipeBannerFlowAdapter
import unnamed.LocationDeliveryHandler

public class FusedLocationProviderImpl(@JvmField val context: Context) : LocationCallback(), LocationProvider {
    @JvmField val locationRequest: LocationRequest
    /**
     * Changed in this class only through setState.
     */
    @JvmField var state: ProviderState = ProviderState.STOPPED
    @JvmField var listener: LocationSubscriber? = null

    init {
        HandlerThread("FusedLocationProvider")
        // High accuracy (100) every 1000 ms, updates after 5 m of movement, waiting for an accurate fix.
        locationRequest = LocationRequest.Builder(100, 1000L)
            .setMinUpdateDistanceMeters(5.0f)
            .setWaitForAccurateLocation(true)
            .build()
    }

    public override fun getState(): ProviderState = state

    override suspend fun getLastLocation(): GeoPoint? {
        // Limited to 5000 ms by runWithTimeout, like checkAvailability and the start block.
        return TimeoutUtils.runWithTimeout(
            5000L,
            FusedLocationTask(this, null, 27)
        )
    }

    override suspend fun checkAvailability(): LocationError? {
        return TimeoutUtils.runWithTimeout(
            5000L,
            SuspendCaseLambda(this, null, 1)
        )
    }

    override suspend fun getCurrentLocation(due: Long): GeoPoint? {
        return suspendCancellableCoroutine<GeoPoint?> { continuation ->
            val client = LocationServices.getFusedLocationProviderClient(context)
            var duration = due
            // Zero or negative durations become Long.MAX_VALUE: due 0 gives Long.MAX_VALUE, and
            // due 3000 stays 3000.
            if (duration <= 0L) {
                duration = Long.MAX_VALUE
            }
            // A fix at most 10 s old, high accuracy (100), within the duration.
            val request = CurrentLocationRequest.Builder()
                .setMaxUpdateAgeMillis(10000L)
                .setPriority(100)
                .setDurationMillis(duration)
                .build()
            // The coroutine stays suspended until the task completes and ActionHandler2, which
            // holds the continuation, runs.
            client
                .getCurrentLocation(request, null)
                .addOnCompleteListener(ActionHandler2(continuation, 18))
        }
    }

    public override suspend fun start(callback: LocationSubscriber): LocationError? {
        // Any state other than STOPPED returns a LocationError instead of throwing.
        when (state) {
            ProviderState.STOPPED -> {
            }
            else -> {
                return LocationError(
                    Exception("FusedLocationProvider: Start failed [already started]"),
                    null
                )
            }
        }
        // Cleared before the availability check, so results that arrive during startup are dropped
        // by onLocationResult instead of reaching a previous subscriber.
        listener = null

        val availabilityError = checkAvailability()
        val callbackThread: HandlerThread = HandlerThread("FusedLocationProvider")
        callbackThread.start()

        if (availabilityError != null) {
            // The state is already STOPPED and the listener is null here, so no notification
            // fires.
            setState(ProviderState.STOPPED)
            callbackThread.quit()
            return availabilityError
        }

        return TimeoutUtils.runWithTimeout(
            5000L,
            CoroutineBlock(this, callbackThread, callback, null, 29)
        )
    }

    /**
     * Never returns null for a null error, because the is-check on null yields false.
     */
    override fun shouldRetry(error: LocationError): Boolean = error.exception is ResolvableApiException

    override fun onLocationAvailability(availability: LocationAvailability) {
        val isLocationAvailable = availability.isLocationAvailable
        // Only STARTED and SUSPENDED switch here, so a stopped provider never restarts from an
        // availability callback.
        when (state) {
            ProviderState.STARTED -> {
                when {
                    !isLocationAvailable -> setState(ProviderState.SUSPENDED)
                }
            }
            ProviderState.STOPPED -> { }
            ProviderState.SUSPENDED -> {
                when {
                    isLocationAvailable -> setState(ProviderState.STARTED)
                }
            }
        }
    }

    override fun onLocationResult(result: LocationResult) {
        // Only the newest location in a batch is forwarded; an empty batch or a missing listener
        // drops the result.
        val last = result.locations.lastOrNull() ?: return
        val callback = listener ?: return
        val location = GeoPoint(
            latitude = last.latitude,
            longitude = last.longitude,
            bearing = last.bearing.toDouble(),
            accuracy = last.accuracy,
            elapsedRealtime = SystemClock.elapsedRealtime(),
            provider = last.provider
        )

        // Delivered in the subscriber's own scope with a logging exception handler, so a failing
        // subscriber does not throw into this callback.
        CoroutineLauncher.launchDefault(
            callback.scope,
            LocationDeliveryHandler(LocationHandlerKey.KEY, 4),
            null,
            SwipeBannerFlowAdapter(callback, location, null, 29),
            2
        )
    }

    fun setState(state: ProviderState) {
        // A repeated state is ignored, so the listener hears about each change only once.
        when (state) {
            this.state -> { }
            else -> {
                this.state = state
                listener
                    ?.setState(state)
            }
        }
    }
}
