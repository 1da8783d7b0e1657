package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioFocusRequest

/*
 * The call service's shared VoIP parts, written from their uses (VoIpCallService,
 * VoIpAudioRoutingTask, VoIpTask): the audio focus request a call holds, the proximity sensor
 * hook, and the call's pending action.
 */

/** The audio focus request of the call going on, kept so that it can be abandoned. */
class AudioFocusState {
    @JvmField var focusRequest: AudioFocusRequest? = null
}

/** The one audio focus state of the process (VoIpAudioRoutingTask reads it from Java). */
object AudioFocusHolder {
    @JvmField val focusState: Lazy<AudioFocusState> = lazy { AudioFocusState() }
}

/** Registers a call service's listener for the proximity sensor (screen off at the ear). */
class ProximityManager {
    fun attach(context: Context, listener: SensorEventListener) {
        val sensors = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager? ?: return
        val proximity = sensors.getDefaultSensor(Sensor.TYPE_PROXIMITY) ?: return
        sensors.registerListener(listener, proximity, SensorManager.SENSOR_DELAY_NORMAL)
    }
}

object VoIpModule {
    val proximityManager: Lazy<ProximityManager> = lazy { ProximityManager() }
    val audioFocusHolder: Lazy<AudioFocusState> get() = AudioFocusHolder.focusState
}

/** VoIpCallService's handler field (kind 1); nothing in the tree reads a member of it. */
class VoIpActionHandler(val service: Any, val kind: Int)

/** The action an account has queued for its call (VoIpTask sets 18 when it answers); read by nothing in the tree. */
class PendingCallAction(@JvmField val code: Int)

/**
 * The call's shared parts as the call service's teardown reads them (DispatchRunnable 18): the connection
 * receiver to unregister and the audio focus to abandon (AudioFocusHolder).
 */
object VoIpDependencies {
    val connectionReceiver: Lazy<Any?> = lazy { ConnectionReceiver() }
    val audioFocus: Lazy<Any?> = lazyOf(AudioFocusHolder)
}

/** The audio focus request the call holds, under the name the teardown clears it by. */
var AudioFocusHolder.request: AudioFocusRequest?
    get() = focusState.value.focusRequest
    set(value) { focusState.value.focusRequest = value }

/** The call's connection receiver (DispatchRunnable 18 unregisters it): nothing registers one in this version, so there is nothing to undo. */
class ConnectionReceiver {
    fun unregister() = Unit
}

/** Where the teardown logs a failed step: the call service itself. */
typealias ErrorSink = com.priravik.priravik.feature.voip.VoIpCallService
