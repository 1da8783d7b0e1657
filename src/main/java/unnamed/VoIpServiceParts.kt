package unnamed

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import com.priravik.priravik.feature.voip.VoIpCallService

/*
 * The VoIP call service base's parts, written from its uses (VoIpCallServiceBase): the Bluetooth
 * headset receiver, the service's component, and the timeout of an unanswered incoming call.
 */

/**
 * Headset and SCO changes during a call (kind 4): a connected headset starts Bluetooth SCO once
 * (ScoStartRunnable 0); the call's audio goes over SCO while its link is up.
 */
class BluetoothReceiver(private val service: VoIpCallServiceBase, private val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED)
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    service.mainHandler().post(ScoStartRunnable(service, 0))
                } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                    service.scoStarted = false
                }
            }
            AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED -> {
                val state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED)
                service.audioManager.isBluetoothScoOn = state == AudioManager.SCO_AUDIO_STATE_CONNECTED
            }
        }
    }
}

/** The call service's component: the application's, which the service's entry point reads. */
class VoIpComponent(private val service: VoIpCallServiceBase) {
    fun generatedComponent(): Any = (service.application as GeneratedComponentOwner).generatedComponent()
}

/** Posted 40 s after the ringing starts (kind 25): an incoming call still unanswered (state 5) ends the call service. */
class ServiceTimeoutTask(private val service: VoIpCallService, private val kind: Int) : Runnable {
    override fun run() {
        if (VoIpStates.stateOf(service.serviceConnection.call) != 5) return
        service.releaseResources()
        service.stopForeground(true)
        service.stopSelf()
    }
}

/** VoIpCallUiUpdater 1 shows the Bluetooth route while the service's Bluetooth is on. */
val VoIpCallServiceBase.bluetoothEnabled: Boolean get() = bluetoothAdapter?.isEnabled == true
