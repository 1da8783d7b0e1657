/*
 * Answers a watch message on the action path by sending a trips request back through a new message
 * sender built from the handler's context.
 */
package unnamed

import com.priravik.feature.wear.models.R
import java.util.Random
import com.google.android.gms.wearable.MessageClient.OnMessageReceivedListener
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable

class WearTripsListener(
    val handler: WearMessageHandler
) : OnMessageReceivedListener {
    override fun onMessageReceived(message: MessageEvent) {
        val provider = handler.wearResources
        // Only messages whose path equals the action string are handled. All others are ignored.
        if (provider.getStringById(R.string.wear_msg_action) == message.path) {

            val request = PutDataMapRequest.create(provider.getStringById(R.string.wear_path_trips))

            // случайная пара ключ/значение, чтобы данные всегда считались изменёнными
            with(request.dataMap) {
                putString(provider.getStringById(R.string.wear_path_trips), "")
                putString(Random().nextInt().toString(), Random().nextInt().toString())
            }
            Wearable.getDataClient(handler.context).putDataItem(request.asPutDataRequest())
        }
    }
}
