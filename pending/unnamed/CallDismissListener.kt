package unnamed

import android.content.DialogInterface
import com.priravik.priravik.feature.voip.VoIpCallActivity

/**
 * VoIpCallActivity.dismissListener (kind 0; the activity imports it as CallStateListener, the name
 * TrackingService's phone-state listener holds): a dialog over the call screen dismissed after the
 * call has ended closes the screen. Inferred; nothing registers it yet.
 */
class CallDismissListener(private val activity: VoIpCallActivity, kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        if (activity.callEnded) activity.finish()
    }
}
