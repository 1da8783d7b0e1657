package unnamed

import com.priravik.voiplib.VoIpService

/*
 * CompositeFunctionAdapter's default (a VoIP network change): the service's SIP client and call manager in
 * the plainest form its lines read (nothing builds that case), and the two tasks it posts.
 */
interface VoipClient {
    fun getState(): Int
    fun connect()
}

interface CallManager {
    val activeCall: ActiveCall?
}

interface ActiveCall {
    val media: CallMedia?
}

interface CallMedia {
    fun refresh(flags: Int)
}

/** The network change on the service's thread: the endpoint's IP change, as VoIpTask 0 runs it. */
class NetworkChangeTask(private val service: VoIpService, val isConnected: Boolean, val prev: String, val new: String) : Runnable {
    override fun run() = VoIpTask(service, 0).run()
}

/** The delayed reconnect: the service's client connects again. */
class ReconnectTask(private val service: VoIpService, val kind: Int) : Runnable {
    override fun run() = service.voipClient.connect()
}
