/*
 * Runs one of four call-screen updates on a VoIP call activity, picked by action. Action 0 tears
 * the call down; 1 syncs the mute and audio-route buttons with the audio manager; 2 stops the
 * connecting tone and timer and finishes the call. Any other value switches to the connected
 * layout and starts the timer from the service's call start time.
 */
package unnamed

import android.view.View
import android.widget.Chronometer
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.transition.TransitionManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pyaterochka.client.R
import com.priravik.feature.widget.CustomProgressBar
import com.priravik.feature.widget.SlidingFloatingActionButton
import com.priravik.priravik.feature.voip.VoIpCallActivity
import com.priravik.priravik.feature.voip.VoIpCallService

class VoIpCallUiUpdater(
    @JvmField val activity: VoIpCallActivity,
    @JvmField val action: Int
) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                // When stateOf reports 6 nothing below runs, so the listener stays attached and
                // the buttons stay enabled.
                if (CallStates.stateOf(activity.connection.master) == 6) return
                try {
                    activity.connection.master?.removeListener(activity.callListener)
                } catch (e: Throwable) {
                    // Failures while detaching the listener are ignored
                }

                // The listener removal above swallows exceptions, so a throwing client cannot
                // block this unbind or the UI teardown that follows.
                activity.connection.unbind(activity)
                activity.binding.firstLazy.stop()
                activity.binding.primaryButton.isEnabled = false
                activity.binding.secondaryButton.isEnabled = false
                activity.binding.switchView.isEnabled = false
                // isCallFinished and finishCall are skipped when the activity is already
                // finishing.
                if (!activity.isFinishing) {
                    activity.callEnded = true
                    activity.finishActivity()
                }

                try {
                    // Runs whether or not the activity was finishing; a null client is skipped and
                    // any exception is swallowed.
                    activity.connection.master?.terminate(622)
                } catch (e: Throwable) {
                    // Failures while terminating the call are ignored
                }

                return
            }
            1 -> {
                activity.binding.quaternaryButton.isSelected =
                    activity.audioManager.isMicrophoneMute
                // With service Bluetooth on, the route button shows Bluetooth, selected, while SCO
                // is on, otherwise the speaker or in-call icon unselected; without it, the speaker
                // icon is selected while the speakerphone is on.
                if (VoIpCallService.instance?.bluetoothEnabled == true) {
                    if (activity.audioManager.isBluetoothScoOn) {
                        activity.binding.quinaryButton.setImageResource(R.drawable.ic_bluetooth)
                        activity.binding.quinaryButton.isSelected = true
                    } else if (activity.audioManager.isSpeakerphoneOn) {
                        activity.binding.quinaryButton.setImageResource(R.drawable.ic_speaker)
                        activity.binding.quinaryButton.isSelected = false
                    } else {
                        activity.binding.quinaryButton.setImageResource(R.drawable.ic_phone_in_talk)
                        activity.binding.quinaryButton.isSelected = false
                    }
                } else {
                    activity.binding.quinaryButton.setImageResource(R.drawable.ic_speaker)
                    activity.binding.quinaryButton.isSelected =
                        activity.audioManager.isSpeakerphoneOn
                }

                return
            }
            2 -> {
                activity.stopConnectingTone()
                activity.binding.firstLazy.stop()
                activity.finishActivity()
                return
            }
            else -> {
                activity.stopConnectingTone()
                // Starting the transition before the visibility changes lets them animate.
                TransitionManager.beginDelayedTransition(activity.binding.sixthLazy, null)
                activity.binding.firstLazy.visibility = View.VISIBLE
                activity.binding.secondLazy.visibility = View.VISIBLE
                activity.binding.thirdLazy.visibility = View.GONE
                activity.binding.fifthLazy.visibility = View.GONE
                activity.binding.firstLazy.base = VoIpCallService.instance?.callStartTime ?: 0L
                activity.binding.firstLazy.start()
                return
            }
        }
    }
}
