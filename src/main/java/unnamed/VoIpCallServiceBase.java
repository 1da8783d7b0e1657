/*
 * Runs alongside a VoIP call as an Android service. On create it builds its component once,
 * registers a receiver for Bluetooth headset connection and SCO audio updates, and binds to
 * VoIpService. startProximityTracking acquires a wake lock, listens to the proximity sensor and
 * posts a delayed timeout task, while onSensorChanged tracks whether something is near the sensor.
 * onDestroy lets the subclass release resources first, then drops pending handler work, the
 * binding and the receiver. The audio manager, handler, wake lock and sensor manager are created
 * lazily on first use.
 */
package unnamed;

import timber.log.Timber;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.priravik.priravik.feature.voip.VoIpCallService;
import com.priravik.voiplib.VoIpService;

public abstract class VoIpCallServiceBase extends Service
		implements GeneratedComponentOwner, SensorEventListener {
	public static final int $stable;
	/**
	 * Volatile, because generatedComponent reads it outside the lock in double-checked locking.
	 */
	public volatile VoIpComponent component;
	/**
	 * Set from EXTRA_SIP_PEER_NAME in onStartCommand; it stays unchanged when a start intent lacks
	 * that extra.
	 */
	public String peerName;
	/**
	 * Latest proximity state from onSensorChanged; forced to false while audio goes to a wired
	 * headset, Bluetooth SCO or the speaker.
	 */
	public boolean isNear;
	public boolean isStarted;
	/** ScoStartRunnable starts Bluetooth SCO once per service. */
	public boolean scoStarted;
	public final LazyValue2 audioManager$delegate = LazyFactory.lazy(new ServiceProvider(this, 0));
	public final LazyValue2 handler$delegate = LazyFactory.lazy(new NoAnchorProvider(8));
	public final VoIpConnection serviceConnection = new VoIpConnection(this, 1);
	public final LazyValue2 wakeLock$delegate;
	public final LazyValue2 sensorManager$delegate;
	public final BluetoothAdapter bluetoothAdapter;
	public final BluetoothReceiver bluetoothReceiver;
	/**
	 * Guards creation of component in generatedComponent.
	 */
	public final Object lock;
	/**
	 * Lets onCreate build the component only on its first call.
	 */
	public boolean initialized;

	static {
		$stable = 0;
	}

	public VoIpCallServiceBase() {
		LazyFactory.lazy(new ServiceProvider(this, 1));
		this.wakeLock$delegate = LazyFactory.lazy(new ServiceProvider(this, 2));
		this.sensorManager$delegate = LazyFactory.lazy(new ServiceProvider(this, 3));
		Object defaultAdapter;
		// A failure in getDefaultAdapter leaves a null adapter instead of failing construction, so
		// bluetoothAdapter may be null.
		try {
			kotlin.Result.Companion companion = kotlin.Result.Companion;
			defaultAdapter = BluetoothAdapter.getDefaultAdapter();
		} catch (Throwable th) {
			kotlin.Result.Companion companion2 = kotlin.Result.Companion;
			defaultAdapter = new FailureResult(th);
		}
		this.bluetoothAdapter = (BluetoothAdapter) (defaultAdapter instanceof FailureResult ? null : defaultAdapter);
		this.bluetoothReceiver = new BluetoothReceiver(this, 4);
		this.lock = new Object();
		this.initialized = false;
	}

	public final AudioManager getAudioManager() {
		return (AudioManager) this.audioManager$delegate.getValue();
	}

	public final Handler getHandler() {
		return (Handler) this.handler$delegate.getValue();
	}

	/** VoIpConnection's name for the service's handler. */
	public final Handler mainHandler() {
		return getHandler();
	}

	public void startProximityTracking() {
		LazyValue2 wakeLock = this.wakeLock$delegate;
		Timber.Forest tree = Timber.Forest;
		tree.tag("VoIP");
		tree.d("CallServiceBase - INIT");
		// Any failure acquiring the lock or registering the listener is ignored, and the timeout
		// below is still posted.
		try {
			// Acquires only when the lock is not held, so repeated calls do not stack acquisitions
			// on the reference-counted lock.
			if (!((PowerManager.WakeLock) wakeLock.getValue()).isHeld()) {
				((PowerManager.WakeLock) wakeLock.getValue()).acquire();
			}
			Object systemService = getSystemService("sensor");
			systemService.getClass();
			SensorManager sensorManager = (SensorManager) systemService;
			// Sensor type 8 is the proximity sensor and delay 3 is the normal rate, as defined by
			// Android.
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(8), 3);
		} catch (Exception ignored) {
		}
		// The task runs on the handler after 40000 ms (40 s) unless onDestroy clears the handler
		// first; the cast requires this object to be a VoIpCallService.
		getHandler().postDelayed(
				new ServiceTimeoutTask((VoIpCallService) this, 25), 40000L);
	}

	/**
	 * Called from onCreate and holds this class's super.onCreate call, so it runs on every service
	 * creation.
	 */
	public final void registerReceivers() {
		super.onCreate();
		Timber.Forest tree = Timber.Forest;
		tree.tag("VoIP");
		tree.d("CallServiceBase - CREATE");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
		intentFilter.addAction("android.media.ACTION_SCO_AUDIO_STATE_UPDATED");
		registerReceiver(this.bluetoothReceiver, intentFilter);
		// Flag 1 is BIND_AUTO_CREATE, so VoIpService is created if it is not already running;
		// onDestroy undoes the binding.
		bindService(new Intent(this, VoIpService.class), this.serviceConnection, 1);
	}

	@Override
	public final Object generatedComponent() {
		if (this.component == null) {
			Object lockObject = this.lock;
			synchronized (lockObject) {
				if (this.component == null) {
					this.component = new VoIpComponent(this);
				}
			}
		}
		// Every call delegates to the same component, which is created at most once.
		return this.component.generatedComponent();
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int i) {
	}

	@Override
	public final IBinder onBind(Intent intent) {
		// Returns null, so clients cannot bind to this service.
		return null;
	}

	@Override
	public void onCreate() {
		if (!this.initialized) {
			this.initialized = true;
			generatedComponent();
			VoIpCallService service = (VoIpCallService) this;
		}
		registerReceivers();
	}

	@Override
	public void onDestroy() {
		// Subclass cleanup runs before the handler is cleared and the service is unbound.
		releaseResources();
		// A null token removes every pending callback and message, including the 40 s timeout
		// task.
		getHandler().removeCallbacksAndMessages(null);
		unbindService(this.serviceConnection);
		try {
			kotlin.Result.Companion companion = kotlin.Result.Companion;
			// Errors here, such as the receiver not being registered, are swallowed so destruction
			// continues.
			unregisterReceiver(this.bluetoothReceiver);
		} catch (Throwable th) {
			kotlin.Result.Companion companion2 = kotlin.Result.Companion;
		}
		Timber.Forest tree = Timber.Forest;
		tree.tag("VoIP");
		tree.d("VoIpCallServiceBase - ON DESTROY");
		super.onDestroy();
	}

	@Override
	public final void onSensorChanged(SensorEvent sensorEvent) {
		boolean wiredHeadsetOn = getAudioManager().isWiredHeadsetOn();
		boolean near = false;
		// Proximity counts only when no wired headset, Bluetooth SCO or speakerphone is in use;
		// otherwise isNear is cleared below.
		if (!wiredHeadsetOn && !getAudioManager().isBluetoothScoOn() && !getAudioManager().isSpeakerphoneOn()) {
			if (sensorEvent != null) {
				float distance = sensorEvent.values[0];
				Sensor sensor = sensorEvent.sensor;
				// Near means a distance below the smaller of the sensor's maximum range and 3.
				// Example: range 5 gives threshold 3, so a reading of 0 is near; range 1 gives
				// threshold 1, so a reading of 1 is not. A null event counts as not near.
				if (distance < Math.min(sensor != null ? sensor.getMaximumRange() : Float.MAX_VALUE, 3.0F)) {
					near = true;
				}
			}
			if (near != this.isNear) {
				this.isNear = near;
			}
			return;
		}
		this.isNear = false;
	}

	@Override
	public int onStartCommand(Intent intent, int i, int i2) {
		// An intent without the extra is treated as absent, so peerName keeps its old value.
		if (intent == null || !intent.hasExtra("EXTRA_SIP_PEER_NAME")) {
			intent = null;
		}
		if (intent != null) {
			this.peerName = intent.getStringExtra("EXTRA_SIP_PEER_NAME");
		}
		// 2 is START_NOT_STICKY, so the system does not recreate the service with a null intent
		// after killing it.
		return 2;
	}

	public abstract void releaseResources();
}
