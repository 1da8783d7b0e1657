/*
 * Handles the binding to the master call service for three owners, chosen by kind: the call
 * activity (0), the call service (1), and VoIpInteractor for any other kind. Each callback
 * branches on kind and casts target to match, so the kind and target passed in must agree. On
 * connect, the superclass runs first so that master and connected are set before the owner
 * registers its listener. Failures and lost bindings close the call screen or stop the service;
 * the interactor only gets the base handling.
 */
package unnamed

import android.content.ComponentName
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.widget.Chronometer
import androidx.constraintlayout.widget.Group
import com.priravik.feature.widget.CustomProgressBar
import com.priravik.priravik.feature.voip.VoIpCallActivity
import com.priravik.priravik.feature.voip.VoIpCallService
import unnamed.VoIpInteractor as CallStatusStateAgent

/**
 * Service connection shared by the call screen (kind 0), the call service (kind 1)
 * and the call status agent (any other kind).
 */
class VoIpConnection(val target: Any, val kind: Int) : BaseServiceConnection() {

    /** The call status agent's form (VoIpInteractor builds it with itself). */
    constructor(agent: CallStatusStateAgent) : this(agent, 2)

    /**
     * Only the call activity reacts to a failure; for the other kinds it is ignored.
     */
    override fun onFailure(error: Throwable) {
        when (kind) {
            0 -> {
                val activity = target as VoIpCallActivity
                activity.serviceDisconnected = true
                activity.closeCall()
            }
            else -> {}
        }
    }

    override fun onNullBinding(name: ComponentName?) {
        when (kind) {
            0 -> {
                val activity = target as VoIpCallActivity
                activity.serviceDisconnected = true
                activity.closeCall()
            }
            1 -> (target as VoIpCallServiceBase).stopSelf()
            else -> super.onNullBinding(name)
        }
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder) {
        when (kind) {
            0 -> {
                // The superclass sets connected, and the UI below is only touched when the bind
                // succeeded.
                super.onServiceConnected(name, binder)
                if (this.connected) {
                    val activity = target as VoIpCallActivity
                    val binderInner = activity.callListener
                    val masterConnection = activity.connection
                    // The call's UI is chosen from the state of the master; any state other than
                    // 4, 5 or 6 closes the call and returns before a listener is added.
                    when (VoIpStates.stateOf(masterConnection.master)) {
                        4 -> {
                            // Visibility 8 is View.GONE and 0 is View.VISIBLE; in this state only
                            // fifthLazy is shown.
                            activity.binding.firstLazy.setVisibility(8)
                            activity.binding.fifthLazy.setVisibility(0)
                            activity.binding.secondLazy.setVisibility(8)
                            activity.binding.endedCallGroup.setVisibility(8)
                            activity.updateControls()
                            // VoIpCallUiUpdater 0 runs on the main thread after 7000 ms (7 s). The
                            // handler is kept on the activity as its handler.
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed(VoIpCallUiUpdater(activity, 0), 7000L)
                            // Kept on the activity after posting, so the activity holds the
                            // handler that runs the delayed update.
                            activity.handler = handler
                        }
                        5 -> {
                            activity.binding.firstLazy.setVisibility(8)
                            activity.binding.fifthLazy.setVisibility(8)
                            activity.binding.secondLazy.setVisibility(8)
                            // Only the ended-call group stays visible, but the listener is still
                            // added below.
                            activity.binding.endedCallGroup.setVisibility(0)
                        }
                        6 -> {
                            // Without a running service instance the chronometer base falls back
                            // to 0.
                            activity.binding.firstLazy.setBase(VoIpCallService.instance?.callStartTime ?: 0L)
                            activity.binding.firstLazy.start()
                            activity.binding.firstLazy.setVisibility(0)
                            activity.binding.fifthLazy.setVisibility(8)
                            activity.binding.endedCallGroup.setVisibility(8)
                            activity.binding.secondLazy.setVisibility(0)
                            binderInner.onConnected()
                            activity.updateControls()
                        }
                        else -> {
                            activity.closeCall()
                            return
                        }
                    }
                    // If adding the listener throws, the call is closed instead of leaving a
                    // screen that receives no updates.
                    val result = runCatching { masterConnection.master?.addListener(binderInner) }
                    if (result.exceptionOrNull() != null) {
                        activity.closeCall()
                    }
                }
            }
            1 -> {
                super.onServiceConnected(name, binder)
                val logger = timber.log.Timber.Forest
                // Timber applies this tag to the next log call only.
                logger.tag("VoIP")
                logger.i("CallService - bound to master service...")
                val voIpCallServiceBase = target as VoIpCallServiceBase
                runCatching {
                    // When master is null the safe call returns null without throwing, so
                    // onSuccess still runs and the runnable is posted.
                    master?.addListener((voIpCallServiceBase as VoIpCallService).masterListener)
                }.onSuccess {
                    // The runnable is posted only after the master listener is in place, and it
                    // runs on the service's main handler.
                    voIpCallServiceBase.mainHandler().post(ScoStartRunnable(voIpCallServiceBase, 1))
                }
            }
            else -> {
                // The cast comes before the superclass call, so a wrong target type throws before
                // the binding state is touched.
                val callStatusStateAgent = target as CallStatusStateAgent
                super.onServiceConnected(name, binder)
                try {
                    master?.addListener(callStatusStateAgent.masterListener)
                    val helper = callStatusStateAgent.mobileCellHelper
                    // Registration is skipped on a slow connection; with no helper it always goes
                    // ahead. The event is tracked before register is called.
                    if (helper == null || helper.isFastConnection(callStatusStateAgent.context)) {
                        callStatusStateAgent.analytics.tracker.track(
                            AnalyticsEvent(4, "sSipRegister", mapOf("is_wakeup" to "0"))
                        )
                        master?.register()
                    }
                } catch (error: Exception) {
                    // Any exception from adding the listener, tracking or registering is logged
                    // and not rethrown, so the bind itself still stands.
                    AppLog.error(this, "VoIP", error)
                }
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        when (kind) {
            0 -> {
                // The superclass clears its binding state before the owner reacts.
                super.onServiceDisconnected(name)
                val voIpCallActivity = target as VoIpCallActivity
                voIpCallActivity.serviceDisconnected = true
                voIpCallActivity.closeCall()
            }
            // The call service stops itself once the master service is gone; the interactor only
            // gets the base handling.
            1 -> {
                super.onServiceDisconnected(name)
                (target as VoIpCallServiceBase).stopSelf()
            }
            else -> super.onServiceDisconnected(name)
        }
    }
}
