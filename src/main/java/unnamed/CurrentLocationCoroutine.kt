/*
 * Suspends until one current location arrives, or returns null. It needs a non-empty provider
 * name, fine location permission and a LocationManager. When those are present it asks for a
 * single location on a new single-thread executor and hands the result to a consumer that resumes
 * the continuation. The cancellation signal passed in is the same one given to the platform
 * request, so cancelling it cancels the pending request.
 */
package unnamed

import android.location.Location
import android.location.LocationManager
import android.os.CancellationSignal
import com.priravik.tools.extension.isPermissionGranted
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal class CurrentLocationCoroutine(
    val locator: LocationManagerProvider,
    val cancellationSignal: CancellationSignal
) {
    /**
     * suspendCancellableCoroutine suspends the caller until the continuation is resumed, either by
     * the consumer or by the null branch below.
     */
    suspend fun currentLocation(): Location? = suspendCancellableCoroutine { cont ->
        val locationProvider = locator.getProviderName()
        if (!locationProvider.isNullOrEmpty() &&
            locator.context.isPermissionGranted("android.permission.ACCESS_FINE_LOCATION")
        ) {
            val locationManager = locator.locationManager
            if (locationManager != null) {
                // A fresh executor is made on every call, and the finally block shuts it down once
                // the callback has run.
                val executor = Executors.newSingleThreadExecutor()
                val consumer = LocationResultConsumer(cont)
                // The consumer resumes the continuation with the result, then the executor is
                // shut down. The shared signal can cancel the pending request.
                locationManager.getCurrentLocation(
                    locationProvider,
                    cancellationSignal,
                    executor
                ) { location ->
                    try {
                        consumer.accept(location)
                    } finally {
                        executor.shutdown()
                    }
                }
            }
        } else {
            // A missing provider name or a missing permission gives a null result instead of an
            // exception.
            cont.resume(null)
        }
    }
}
