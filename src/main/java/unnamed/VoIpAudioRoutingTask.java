/*
 * Sets up call audio for VoIpCallService. Action 0 routes audio to a Bluetooth SCO output when one
 * is present, otherwise puts the AudioManager in communication mode, and then holds the service's
 * wake lock. Any other action requests audio focus instead. Both paths call releaseResources
 * first, and the service's isStarted flag records whether SCO was last started.
 */
package unnamed;

import timber.log.Timber;

import android.bluetooth.BluetoothAdapter;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.PowerManager;

import com.priravik.priravik.feature.voip.VoIpCallService;

public final class VoIpAudioRoutingTask implements Runnable {

    public final int action;
    public final VoIpCallService service;

    public VoIpAudioRoutingTask(VoIpCallService voIpCallService, int i) {
        this.action = i;
        this.service = voIpCallService;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                this.service.releaseResources();

                BluetoothAdapter bluetoothAdapter = this.service.bluetoothAdapter;
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                    // 2 is AudioManager.GET_DEVICES_OUTPUTS, so only output devices are searched.
                    AudioDeviceInfo[] devices = this.service.getAudioManager().getDevices(2);
                    AudioDeviceInfo audioDeviceInfo = null;
                    if (devices != null) {
                        for (AudioDeviceInfo audioDeviceInfo2 : devices) {
                            // 7 is a Bluetooth SCO device
                            if (audioDeviceInfo2.getType() == 7) {
                                audioDeviceInfo = audioDeviceInfo2;
                                break;
                            }
                        }
                    }
                    boolean state = audioDeviceInfo != null;
                    // SCO is started or stopped only when the wanted state differs from isStarted,
                    // so repeated runs do not toggle it again.
                    if (state != this.service.isStarted) {
                        this.service.isStarted = state;
                        if (state)
                            this.service.getAudioManager().startBluetoothSco();
                        else
                            this.service.getAudioManager().stopBluetoothSco();
                    }
                    // 3 is MODE_IN_COMMUNICATION, set whenever no SCO device is found or Bluetooth
                    // is off; when SCO is found, the mode is left unchanged here.
                    if (!state)
                        this.service.getAudioManager().setMode(3);
                } else
                    this.service.getAudioManager().setMode(3);

                PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) this.service.wakeLock$delegate.getValue();
                if (wakeLock == null)
                    return;

                try {
                    // Acquired without a timeout and only when not already held, so repeated runs
                    // take it only once.
                    if (!wakeLock.isHeld())
                        wakeLock.acquire();
                } catch (Throwable th) {
                    // A failed wake lock does not stop the call
                }
                return;
            }
            default: {
                this.service.releaseResources();
                AudioFocusState focusState = (AudioFocusState) AudioFocusHolder.focusState.getValue();
                try {
                    AudioManager audioManager = (AudioManager) this.service.getSystemService("audio");
                    // Focus type 1 is AUDIOFOCUS_GAIN and legacy stream 0 is STREAM_VOICE_CALL.
                    AudioFocusRequest build = new AudioFocusRequest.Builder(1)
                            .setAudioAttributes(new AudioAttributes.Builder()
                                    .setLegacyStreamType(0)
                                    .build())
                            .build();
                    // The request is stored in the shared focus state before it is sent, so it is
                    // recorded even if requestAudioFocus throws.
                    focusState.focusRequest = build;
                    audioManager.requestAudioFocus(build);
                } catch (Throwable th2) {
                    // Failures are logged under the "VoIP" tag and are never rethrown.
                    Timber.Forest tree = Timber.Forest;
                    tree.tag("VoIP");
                    tree.e(th2);
                }
                return;
            }
        }
    }
}
