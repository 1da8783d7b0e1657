/*
 * Cases 0 and 1 (kotlinx channel onUndeliveredElement delivery, copies of library internals:
 * Channel2, ValueBox) and the default (a VoIP network change: VoIpService's voipClient and
 * callManager, NetworkChangeTask and ReconnectTask exist nowhere) of CompositeFunctionAdapter,
 * moved here verbatim (SESSION5 DECISION 2): only ChatTicketFragment builds it, as case 2. Left
 * out of the build.
 */
package unnamed

import com.priravik.voiplib.VoIpService

import kotlin.coroutines.CoroutineContext

internal class CompositeFunctionAdapterLeftOut {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (switchId) {
            // p1 is ignored here; onUndeliveredElement must be set, or the !! throws a
            // NullPointerException.
            0 -> (receiver as Channel2).onUndeliveredElement!!.callOnUndelivered(p2, p3 as CoroutineContext)
            1 -> {
                // The element is unwrapped from its box; a FailedResult becomes null and the
                // following !! throws, so only values that did not fail reach the handler.
                val value = (p2 as ValueBox).value
                (receiver as Channel2).onUndeliveredElement!!.callOnUndelivered((if (value !is FailedResult) value else null)!!, p3 as CoroutineContext)
            }
            else -> {
                val isConnected :Boolean = p1 as Boolean
                val prev :String = p2 as String
                val new :String = p3 as String
                val self :VoIpService = receiver as VoIpService
                val client = self.voipClient
                AppLog.tag("VoIP")
                AppLog.d("NETWORK CHANGED: isConnected = ${isConnected}, prev=${prev}, new=${new}")
                // The change is posted to the service handler before any reconnect work below
                // runs.
                self.handler().post(NetworkChangeTask(self, isConnected, prev, new))
                if (isConnected) {
                    // A client state of 2 or more refreshes the active call's media and schedules
                    // a reconnect task 300 ms later. A lower state just calls connect. Nothing
                    // more happens while disconnected.
                    if (client.getState() >= 2) {
                        self.callManager?.activeCall?.media?.refresh(0)
                        self.handler().postDelayed(ReconnectTask(self, 0), 300L)
                    } else {
                        client.connect()
                    }
                }
            }
        }
    }
}
