package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Shows a message the app made or received (PushNotifier: a push, or a dialog by its show type).
 * DialogueResolver and SharedHelper call it through the static [Companion.show].
 */
interface DialogShower {
    suspend fun show(envelope: MessageEnvelope)

    companion object {
        @JvmStatic
        suspend fun show(shower: DialogShower, message: MessageEnvelope) = shower.show(message)

        /** [show] as the map controller's socket part calls it; no message shows nothing. */
        @JvmStatic
        suspend fun send(shower: DialogShower, message: MessageEnvelope?) {
            if (message != null) shower.show(message)
        }

        /** The same, as the hand-written state machines call it: Unit, or COROUTINE_SUSPENDED and [continuation] resumes. */
        @JvmStatic
        @JvmName("showResumable")
        fun show(shower: DialogShower, message: MessageEnvelope, continuation: Continuation<*>): Any? {
            val call: suspend () -> Unit = { shower.show(message) }
            @Suppress("UNCHECKED_CAST")
            return call.startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
        }
    }
}
