/*
 * Answers a watch message on the action path by sending a trips request back through a new message
 * sender built from the handler's context.
 */
package unnamed

import com.priravik.feature.wear.models.R
import java.util.Random

class WearTripsListener(
    val handler: GooglePayHandler
) : WearMessageListener {
    override fun onMessageReceived(message: WearMessage) {
        val provider = handler.stringProvider.value
        // Only messages whose path equals the action string are handled. All others are ignored.
        if (provider.getStringById(R.string.wear_msg_action) == message.path) {

            val request = av4.p(provider.getStringById(R.string.wear_path_trips))

            // случайная пара ключ/значение, чтобы данные всегда считались изменёнными
            with(request.c) {
                a(provider.getStringById(R.string.wear_path_trips), "")
                a(Random().nextInt().toString(), Random().nextInt().toString())
            }
            WearMessageSender(handler.context, WearClientSettings.DEFAULT, 1).send(request.o())
        }
    }
}
