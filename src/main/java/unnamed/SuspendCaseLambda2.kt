package unnamed

import com.google.firebase.messaging.RemoteMessage
import com.priravik.feature.push.google.PushService
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * PushService's coroutine body for a received message (case 12): the message's data (string values;
 * payload and settings are JSON text) is read as a push payload, gets a client id and the Push
 * channel, and is handed as a MessageEnvelope to the notifier, which runs it through the push
 * processing and shows what is left.
 */
class SuspendCaseLambda2(
    val owner: Any,
    val value: Any,
    completion: Continuation<*>?,
    val caseId: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val body: suspend () -> Unit = { run() }
        @Suppress("UNCHECKED_CAST")
        return body.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
    }

    private suspend fun run() {
        when (caseId) {
            12 -> {
                val service = owner as PushService
                val message = value as RemoteMessage
                // FCM hands every data value as a string: the nested ones (payload, settings) are JSON text
                val data = com.google.gson.JsonObject()
                message.data.forEach { (key, text) ->
                    data.add(key, if (key == "payload" || key == "settings") com.google.gson.JsonParser.parseString(text)
                        else com.google.gson.JsonPrimitive(text))
                }
                val payload = GsonHelper.gson.fromJson(data, PushPayload::class.java) ?: return
                val envelope = SettingKeyFactory.toMessageEnvelope(
                    SettingKeyFactory.withNewClientId(payload, ChannelType.Push)
                )
                service.notificationManager.show(envelope)
            }
        }
    }
}
