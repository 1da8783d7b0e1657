/*
 * VoIpCallUiUpdater's run() cases 1 and 2, moved here verbatim (18:00 decision): no file constructs
 * those actions (the call screen and VoIpConnection post action 0 only). Left out of the build (see
 * the README's list of pending files).
 */
package unnamed

import android.view.View
import android.widget.Chronometer
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.transition.TransitionManager as TransitionHelper
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pyaterochka.client.R
import com.priravik.feature.widget.CustomProgressBar
import com.priravik.feature.widget.SlidingFloatingActionButton
import com.priravik.priravik.feature.voip.VoIpCallActivity
import com.priravik.priravik.feature.voip.VoIpCallService

internal fun VoIpCallUiUpdater.runLeftOut() {
        when (action) {
            1 -> {
                (activity.binding.quaternaryButton as AppCompatImageButton).isSelected =
                    activity.audioManager.isMicrophoneMute
                // With service Bluetooth on, the route button shows Bluetooth, selected, while SCO
                // is on, otherwise the speaker or in-call icon unselected; without it, the speaker
                // icon is selected while the speakerphone is on.
                if (VoIpCallService.instance?.bluetoothEnabled == true) {
                    if (activity.audioManager.isBluetoothScoOn) {
                        (activity.binding.fifthLazy as AppCompatImageButton).setImageResource(R.drawable.ic_bluetooth)
                        (activity.binding.fifthLazy as AppCompatImageButton).isSelected = true
                    } else if (activity.audioManager.isSpeakerphoneOn) {
                        (activity.binding.fifthLazy as AppCompatImageButton).setImageResource(R.drawable.ic_speaker)
                        (activity.binding.fifthLazy as AppCompatImageButton).isSelected = false
                    } else {
                        (activity.binding.fifthLazy as AppCompatImageButton).setImageResource(R.drawable.ic_phone_in_talk)
                        (activity.binding.fifthLazy as AppCompatImageButton).isSelected = false
                    }
                } else {
                    (activity.binding.fifthLazy as AppCompatImageButton).setImageResource(R.drawable.ic_speaker)
                    (activity.binding.fifthLazy as AppCompatImageButton).isSelected =
                        activity.audioManager.isSpeakerphoneOn
                }

                return
            }
            2 -> {
                activity.stopConnectingTone()
                (activity.binding.firstLazy as Chronometer).stop()
                activity.finishActivity()
                return
            }
        }
}
