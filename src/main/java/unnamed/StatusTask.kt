package unnamed

import com.priravik.voiplib.VoIpService
import unnamed.IVoIpCallback as VoIpCallback

/**
 * VoIpAccount's caller report to the service's listeners (inferred): kind 0, an incoming call from
 * [address] was taken (onCallStatus(true, "incoming", address)); kind 1, a caller outside the account's
 * filter was turned away (onCallStatus(false, "rejected", address)). A failing listener does not stop
 * the broadcast, as in VoIpTask.
 */
class StatusTask(private val service: VoIpService, private val address: String, private val kind: Int) : Runnable {

    override fun run() {
        val n = service.callbacks.beginBroadcast()
        for (i in 0 until n) {
            val item = service.callbacks.getBroadcastItem(i)
            runCatching { (item as VoIpCallback).onCallStatus(kind == 0, if (kind == 0) "incoming" else "rejected", address) }
        }
        service.callbacks.finishBroadcast()
    }
}
