/*
 * Runs one VoIP action chosen by mode. The modes that read the service's endpoint, its account and
 * the current call do nothing when one of them is null. Modes 1, 2, 3, 4 and 6 broadcast one
 * callback event to every registered listener. Mode 0 reports an IP change, mode 5 ends the call,
 * and modes 7 and 8 switch registration and network monitoring. Mode 9 and the default move the
 * current call's state machine and post the onCallRejected (mode 4) or onCallAnswered (mode 3)
 * broadcast as a new VoIpTask.
 */
package unnamed

import com.priravik.voiplib.VoIpService
import unnamed.IVoIpCallback as VoIpCallback
import org.pjsip.pjsua2.IpChangeParam

class VoIpTask(private val service: VoIpService, private val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                try {
                    val endpoint = service.endpoint
                    if (endpoint != null) {
                        val param = IpChangeParam()
                        param.setRestartListener(false)
                        endpoint.handleIpChange(param)
                    }
                } catch (e: Exception) {
                    // Any Exception from building the param or handling the IP change is reported
                    // through the service instead of leaving run; with no endpoint the mode does
                    // nothing.
                    service.handleError(e)
                }
            }

            1 -> {
                // beginBroadcast returns the listener count n and is matched by finishBroadcast
                // after the loop; runCatching keeps every per-item exception, a failed cast
                // included, inside the loop, so finishBroadcast is always reached.
                val n = service.callbacks.beginBroadcast()
                var i = 0
                while (i < n) {
                    val item = service.callbacks.getBroadcastItem(i)
                    // a failing callback must not stop the broadcast
                    runCatching { (item as VoIpCallback).onStarted() }
                    i++
                }
                service.callbacks.finishBroadcast()
            }

            2 -> {
                val n = service.callbacks.beginBroadcast()
                var i = 0
                while (i < n) {
                    val item = service.callbacks.getBroadcastItem(i)
                    runCatching { (item as VoIpCallback).onIdle() }
                    i++
                }
                service.callbacks.finishBroadcast()
            }

            3 -> {
                val n = service.callbacks.beginBroadcast()
                var i = 0
                while (i < n) {
                    val item = service.callbacks.getBroadcastItem(i)
                    runCatching { (item as VoIpCallback).onCallAnswered("TAXI") }
                    i++
                }
                service.callbacks.finishBroadcast()
            }

            4 -> {
                val n = service.callbacks.beginBroadcast()
                var i = 0
                while (i < n) {
                    val item = service.callbacks.getBroadcastItem(i)
                    runCatching { (item as VoIpCallback).onCallRejected() }
                    i++
                }
                service.callbacks.finishBroadcast()
            }

            5 -> {
                // Without an endpoint or an account there is no call to end, and the mode does
                // nothing.
                var holder = service.endpoint
                if (holder != null) {
                    var account = holder.account
                    if (account != null) {
                        // 486: SIP "Busy Here"
                        account.endCall(486)
                    }
                }
            }

            6 -> {
                val n = service.callbacks.beginBroadcast()
                for (i in 0 until n) {
                    runCatching { (service.callbacks.getBroadcastItem(i) as VoIpCallback).onStopped() }
                }
                service.callbacks.finishBroadcast()
            }

            7 -> {
                var holder = service.endpoint
                if (holder != null) {
                    val account = holder.account
                    if (account != null) {
                        // A failure reading the account info counts as not active, in which case
                        // the mode does nothing.
                        val b = runCatching { account.getInfo().getRegIsActive() }.getOrDefault(false)
                        if (b) {
                            val d = service.netMonitor
                            if (d.isRegistered) {
                                // The flag is cleared before unregistering, even when
                                // connectivityManager is null, so mode 8 will register again
                                // later.
                                d.isRegistered = false
                                val c = d.connectivityManager
                                c?.unregisterNetworkCallback(d)
                            }
                            // Reads the endpoint and account a second time, and skips
                            // setRegistration if either is null.
                            val holder = service.endpoint
                            if (holder != null) {
                                val account = holder.account
                                if (account != null) {
                                    account.setRegistration(false)
                                }
                            }
                        }
                    }
                }
            }

            8 -> {
                var holder = service.endpoint
                if (holder != null) {
                    val account = holder.account
                    if (account != null) {
                        // Mirrors mode 7: it acts only when registration is configured, and a
                        // failed info read counts as false.
                        val b = runCatching { account.getInfo().getRegIsConfigured() }.getOrDefault(false)
                        if (b) {
                            val d = service.netMonitor
                            if (!d.isRegistered) {
                                val c = d.connectivityManager
                                // Registers the monitor as its own callback for its
                                // networkRequest. The flag is set even without a
                                // connectivityManager, so mode 8 will not try again until mode 7
                                // clears it.
                                c?.registerNetworkCallback(d.networkRequest, d)
                                d.isRegistered = true
                            }
                            val holder = service.endpoint
                            if (holder != null) {
                                val account = holder.account
                                if (account != null) {
                                    account.setRegistration(true)
                                }
                            }
                        }
                    }
                }
            }

            9 -> {
                var holder = service.endpoint
                if (holder != null) {
                    var account = holder.account
                    if (account != null) {
                        val handler = account.handler
                        val serviceRef = account.serviceRef
                        val pjsipCall = account.currentCall
                        if (pjsipCall != null) {
                            try {
                                // The state machine is updated before listeners hear
                                // onCallRejected through a mode-4 task posted to the service's
                                // handler; if serviceRef yields null, no broadcast is posted.
                                account.stateMachine.onCallStateChanged(4)
                                val voIpService = serviceRef.get()
                                if (voIpService != null) {
                                    voIpService.getHandler().post(VoIpTask(voIpService, 4))
                                }
                                val callInfo = pjsipCall.getInfo()
                                // Only for role 1 and state 3 is a CallAnswerTask in mode 1 posted
                                // to the account's handler.
                                if (callInfo.getRole() == 1 && callInfo.getState() == 3) {
                                    handler.post(CallAnswerTask(pjsipCall, 1))
                                }
                            } catch (e: Exception) {
                                // On any exception the service, if serviceRef still yields it,
                                // gets the error, and the account's handler receives empty message
                                // 4 either way.
                                val voIpService = serviceRef.get()
                                voIpService?.handleError(e)
                                handler.sendEmptyMessage(4)
                            }
                        }
                    }
                }
            }

            else -> {
                var holder = service.endpoint
                if (holder != null) {
                    var account = holder.account
                    if (account != null) {
                        val serviceRef = account.serviceRef
                        val handler = account.handler
                        val pjsipCall = account.currentCall
                        if (pjsipCall != null) {
                            try {
                                // Posts a mode-0 CallAnswerTask, records PendingCallAction(18) and
                                // moves the state machine with 5 before posting the mode-3
                                // onCallAnswered broadcast; errors follow the same path as mode 9.
                                handler.post(CallAnswerTask(pjsipCall, 0))
                                account.pendingAction = PendingCallAction(18)
                                account.stateMachine.onCallStateChanged(5)
                                val voIpService = serviceRef.get()
                                if (voIpService != null) {
                                    voIpService.getHandler().post(VoIpTask(voIpService, 3))
                                }
                            } catch (e: Exception) {
                                val voIpService = serviceRef.get()
                                voIpService?.handleError(e)
                                handler.sendEmptyMessage(4)
                            }
                        }
                    }
                }
            }
        }
    }
}
