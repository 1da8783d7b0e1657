/*
 * Handles clicks on the VoIP call screen's controls, choosing the branch from the action id fixed
 * when the listener is built. Each branch works through the activity's audio manager, fragment
 * manager and analytics tracker. The mute and speaker branches return early unless the service's
 * current call exists and is not disconnected. Hangup and the dialpad do not check call state, so
 * they still run after the call has ended.
 */
package unnamed

import android.view.View
import com.priravik.priravik.feature.voip.VoIpAudioRouteFragment
import com.priravik.priravik.feature.voip.VoIpCallActivity
import com.priravik.priravik.feature.voip.VoIpCallService
import com.priravik.priravik.feature.voip.VoIpDialpadFragment

/**
 * Handles the call control buttons of [VoIpCallActivity]: 0 hangs up, 1 toggles the microphone,
 * 2 toggles the speaker or opens the audio route picker, anything else opens the DTMF dialpad.
 */
class CallControlClickListener(
    val activity: VoIpCallActivity,
    val actionId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionId) {
            1 ->
                activity.apply {
                    // controls only work while there is an active call
                    if (VoIpCallService.currentCall?.isDisconnected != false) {
                        return
                    }

                    // The new state is the inverse of the current one, worked out before the
                    // change so that the analytics event, the audio manager and the button's
                    // selected state all use the same value.
                    val isMuted = !audioManager.isMicrophoneMute
                    analytics.tracker.track(
                        AnalyticsEvent(4, "bSipMute", mapOf("is_muted" to if (isMuted) "1" else "0"))
                    )
                    audioManager.isMicrophoneMute = isMuted
                    view.isSelected = isMuted
                }

            2 ->
                activity.apply {
                    // controls only work while there is an active call
                    if (VoIpCallService.currentCall?.isDisconnected != false) {
                        return
                    }

                    // A null call or null route flag counts as having no routes, so it falls back
                    // to the plain speaker toggle; the picker opens only when the call reports
                    // routes and the activity is not finishing.
                    if (isFinishing || VoIpCallService.currentCall?.hasAudioRoutes != true) {
                        analytics.trackButton("speaker")

                        val speakerEnabled = !audioManager.isSpeakerphoneOn
                        audioManager.isSpeakerphoneOn = speakerEnabled
                        view.isSelected = speakerEnabled

                        return
                    }

                    analytics.trackButton("audio_route")
                    val fragment = supportFragmentManager
                    // The tag lookup keeps repeated taps from stacking a second picker on top of
                    // the first.
                    if (fragment.findFragmentByTag("audio_routes_fragment") == null) {
                        VoIpAudioRouteFragment().show(fragment, "audio_routes_fragment")
                    }

                }

            0 ->
                activity.apply {
                    LayoutInflaterUtils.logEvent("bSipCallHangup", null, 6, analytics.tracker)
                    endCall(613, false)
                }

            else -> {
                activity.apply {
                    if (isFinishing) {
                        return
                    }

                    val fragment = supportFragmentManager
                    // runCatching swallows any exception from the lookup or the transaction, so a
                    // failed dialpad open does nothing visible.
                    runCatching {
                        if (fragment.findFragmentByTag("DTMF_DIALPAD") == null) {
                            analytics.tracker.track(AnalyticsEvent(6, "bSipDialpad", null))
                            VoIpDialpadFragment().run {
                                fragment.beginTransaction()
                                    .add(this, "DTMF_DIALPAD")
                                    .commitAllowingStateLoss()
                            }
                            // Running the pending transaction at once registers the tag
                            // immediately, so a fast second click finds it and does not add
                            // another dialpad.
                            fragment.executePendingTransactions()
                        }
                    }
                }
            }

        }
    }
}
