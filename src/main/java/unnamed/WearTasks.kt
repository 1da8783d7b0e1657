package unnamed

import android.content.Context
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.Wearable
import com.priravik.feature.wear.models.R as FeatureR
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.feature.services.tracking.isArchived
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/*
 * WearMessageHandler's tasks, written from its uses: start and stop publish and withdraw the phone's
 * wear capability (the name WearAvailabilityCheck registers), so the watch sees the app only while
 * it runs; a trips request from the watch sends the tracking service's current trips.
 */

class WearStartTask(private val handler: WearMessageHandler, completion: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching { Tasks.await(Wearable.getCapabilityClient(handler.context).addLocalCapability(capabilityName(handler))) }
    }
}

class WearStopTask(private val handler: WearMessageHandler, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching { Tasks.await(Wearable.getCapabilityClient(handler.context).removeLocalCapability(capabilityName(handler))) }
    }
}

private fun capabilityName(handler: WearMessageHandler) = handler.wearResources.getStringById(FeatureR.string.wear_capability_name)

/** The watch asked for the trips: the service sends its current orders that are not archived. */
class TripsRequestTask(private val service: TrackingService, completion: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val orders = service.trackingServicePresenter.getOrders()
        service.buildWearTrips(orders?.filterTo(ArrayList()) { !it.isArchived() })
    }
}
