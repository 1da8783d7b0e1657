/*
 * Bridges the app and a paired Wear device. It publishes the trip list as a data item and turns
 * action messages from the watch into calls on the tracking service. subscribe stores the callback
 * and registers this object as a message listener, and unsubscribe clears it and unregisters.
 * onMessageReceived acts only while a callback is set, and that callback must be a
 * TrackingService. start and stop run their tasks on the IO dispatcher.
 */
package unnamed

import com.google.gson.Gson
import android.content.Context
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.priravik.feature.wear.models.R
import com.priravik.feature.wear.models.WearAction
import com.priravik.feature.wear.models.WearActionType
import com.priravik.feature.wear.models.WearTrip
import com.priravik.priravik.feature.services.tracking.TrackingService
import java.nio.charset.Charset
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WearMessageHandler(val wearResources: ResourceProvider,
                         val context: Context) : WearSync, MessageClient.OnMessageReceivedListener {

    /**
     * Set by subscribe and cleared by unsubscribe; while it is null, incoming messages are
     * dropped.
     */
    var service: WearSyncCallback? = null

    override fun sendTripsToWear(trips: List<WearTrip>) {
        val senderClient = Wearable.getDataClient(context)
        val requestPath = PutDataMapRequest.create(wearResources.getStringById(R.string.wear_path_trips))
        val sendContainer = requestPath.dataMap
        // The trips are stored as JSON under the trips path key; if serialization throws, an empty
        // string is sent instead.
        sendContainer.putString(wearResources.getStringById(R.string.wear_path_trips), runCatching { Gson().toJsonTree(trips).toString() }.getOrDefault(""))
        // A random key and value make every written item differ from the previous one, even when
        // the trip list is unchanged.
        sendContainer.putString(Random.nextInt().toString(), Random.nextInt().toString())
        senderClient.putDataItem(requestPath.asPutDataRequest())
    }

    override suspend fun subscribe(callback: WearSyncCallback?) {
        // The callback is stored before the listener is registered, so a message arriving right
        // away already finds it.
        this.service = callback
        Wearable.getMessageClient(this.context).addListener(this)
    }

    override suspend fun start() = withContext(Dispatchers.IO, WearStartTask(this, null, 0))

    override fun onMessageReceived(event: MessageEvent) {
        if (event.path == this.wearResources.getStringById(R.string.wear_msg_action)) {
            // An undecodable payload gives null, whose type matches no branch below, so the
            // message is ignored.
            val obj = runCatching { Gson().fromJson(String(event.data, Charset.forName("UTF-8")), WearActionTypeReference().type) as WearAction }.getOrNull()
            var service = service
            if (service != null) {
                // Any other callback type makes this cast throw.
                service = service as TrackingService
                val type = obj?.type
                if (type == WearActionType.RequestTrips()) {
                    service.launch(block = TripsRequestTask(service, null, 2))
                } else if (type == WearActionType.ConfirmDriver() || type == WearActionType.CancelTrip() || type == WearActionType.ContinueSearch()) {
                    // obj cannot be null here because its type matched; a message without trip
                    // data does nothing.
                    val obj2 = obj!!.data
                    if (obj2 != null) {
                        val actionType = obj.type
                        if (actionType == WearActionType.ConfirmDriver()) {
                            // Each action fires the pending intent the service builds for the trip
                            // id, and skips it when none is returned.
                            val pendingIntent = service.createConfirmDriverAction(obj2.id).pendingIntent
                            pendingIntent?.send()
                        } else if (actionType == WearActionType.CancelTrip()) {
                            val pendingIntent2 = service.createCancelTripAction(obj2.id, true).pendingIntent
                            pendingIntent2?.send()
                        } else if (actionType == WearActionType.ContinueSearch()) {
                            val pendingIntent3 = service.createContinueSearchAction(obj2.id, true).pendingIntent
                            pendingIntent3?.send()
                        }
                    }
                }
            }
        }
    }

    override suspend fun unsubscribe(callback: WearSyncCallback?) {
        this.service = null
        Wearable.getMessageClient(this.context).removeListener(this)
    }

    override suspend fun stop() = withContext(Dispatchers.IO, WearStopTask(this, null))

    override suspend fun release() = Unit
}
