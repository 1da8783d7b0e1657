package unnamed

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import com.priravik.priravik.feature.voip.VoIpCallService

/** The call going on, as the call screen's controls read it (CallControlClickListener); null without a call service. */
val VoIpCallService.Companion.currentCall: OngoingCall?
    get() = VoIpCallService.instance?.let(::OngoingCall)

class OngoingCall(private val service: VoIpCallService) {
    /** The bound SIP service has no connected call (state 6). */
    val isDisconnected: Boolean
        get() = VoIpStates.stateOf(service.serviceConnection.call) != 6

    /** A headset (Bluetooth or wired) is connected, so the call's audio can go more ways than earpiece and speaker. */
    val hasAudioRoutes: Boolean
        get() {
            val audio = service.getSystemService(Context.AUDIO_SERVICE) as AudioManager? ?: return false
            return audio.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any {
                it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
                    it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET || it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
            }
        }
}
