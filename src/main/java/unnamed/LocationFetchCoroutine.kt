/*
 * Finds one device location for address suggestion and reports it through the controller's state
 * changes. It uses a cached fix, or waits for a fresh one when the cache is missing or too coarse,
 * then compares it with the last reported location before emitting LocationFound or a failure.
 * Every path ends with LocationSearchFinished.
 */
package unnamed

import android.os.SystemClock
import unnamed.ListenerAttachContinuation as LocationFetchStep
import kotlinx.coroutines.coroutineScope

class LocationFetchCoroutine(
    private val repository: SuggestAddressController,
    private val params: Address?
) {
    suspend fun invokeSuspend() {
        val currentGeoDetection = repository.geoProvider.current()
        val provider = currentGeoDetection?.suggestAddress

        // Without the suggestAddress settings the search fails at once.
        if (provider == null) {
            repository.changeStates(FailedResult(null))
            repository.changeStates(LocationSearchFinished)
            return
        }

        // Конфигурация провайдера
        val accuracy = provider.accuracy
        val minDistance = provider.minDistance
        // maxAgeSeconds is in seconds; for example, 30 becomes 30000 ms.
        val maxAgeMs = provider.maxAgeSeconds * 1000L
        val fetchTimeoutMs = 4000L

        var currentLocation = repository.locationClient.fetchLocation()
        if (currentLocation != null && !repository.isAccurateEnough(currentLocation, accuracy)) {
            currentLocation = null
        }

        if (currentLocation == null) {
            val stepFetcher = LocationFetchStep(accuracy, fetchTimeoutMs, repository)
            currentLocation = coroutineScope { stepFetcher.attach(this) } as GeoPoint?
        }

        val isAccurate = repository.isAccurateEnough(currentLocation, accuracy)
        val isRecent = currentLocation != null &&
            SystemClock.elapsedRealtime() - currentLocation.elapsedRealtime < maxAgeMs

        val lastLocation = repository.currentState
        // A null fix counts as near the last one, so it can never pass the non-Auto check.
        val isNearLast = currentLocation == null || (lastLocation != null &&
            GeoMath.distance(currentLocation, lastLocation) < minDistance)

        val isLastRecent = lastLocation != null &&
            SystemClock.elapsedRealtime() - lastLocation.elapsedRealtime < maxAgeMs

        val shouldProceed = if (params != null && params.source != AddressSource.Auto.name) {
            // For a non-Auto source the fix must also be at least minDistance from the last one; a
            // fix 50 m away fails when minDistance is 100.
            isAccurate && !isNearLast && (!isRecent || !isLastRecent || lastLocation == null)
        } else {
            isAccurate && (!isRecent || !isNearLast || !isLastRecent || lastLocation == null)
        }

        // A Deeplink source always ends in failure, whatever the location checks gave.
        if (params?.source == AddressSource.Deeplink.name || !shouldProceed) {
            repository.changeStates(FailedResult(null))
            repository.changeStates(LocationSearchFinished)
        } else {
            // Логика успешного определения
            repository.changeStates(LocationSearchStarted)
            AppUtils2.delay(400L)
            if (currentLocation != null) {
                repository.changeStates(LocationFound(currentLocation))
            } else {
                repository.changeStates(FailedResult(Exception("Location is null")))
            }

            // Stored after emitting, so the next run compares against this fix, or against null.
            repository.currentState = currentLocation
            repository.changeStates(LocationSearchFinished)
        }
    }
}
