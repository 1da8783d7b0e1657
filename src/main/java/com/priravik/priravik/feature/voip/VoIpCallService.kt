/*
 * Runs an incoming VoIP call as a foreground service. It decides how to show the call, either as a
 * heads-up notification or by launching VoIpCallActivity full screen, plays the ringtone and
 * vibration, and turns notification buttons and headset keys into answer, mute or hang-up actions
 * on serviceConnection.call. startProximityTracking starts the ringing flow and records the start
 * time that showOngoingNotification later uses for its chronometer. Notification buttons broadcast
 * to VoIpActionsReceiver, which restarts this service with the same action so that onStartCommand
 * handles "ACCEPT_CALL" and "END_CALL". When the ringing flow fails, the call is terminated with
 * 621, releaseResources silences sound and vibration, and the service stops.
 */
package com.priravik.priravik.feature.voip

import android.Manifest
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.os.PowerManager
import android.os.Vibrator
import android.view.KeyEvent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.pyaterochka.client.R
import com.priravik.tools.ContextWrapperExtension
import com.priravik.tools.MiUiHelper
import timber.log.Timber
import unnamed.AppComponent
import unnamed.AppLog
import unnamed.AppUtils
import dagger.hilt.EntryPoints
import unnamed.IntentExtras
import android.media.AudioManager.RINGER_MODE_SILENT
import unnamed.PreferencesStore
import unnamed.VoIpActionHandler
import unnamed.VoIpCallServiceBase
import unnamed.IVoIpCallback
import unnamed.VoIpModule
import unnamed.VoIpStates

class VoIpCallService : VoIpCallServiceBase() {

    interface VoIpServiceEntryPoint

    private val pendingAction = VoIpActionHandler(this, 1)

    private var ringtone: Ringtone? = null
    private var ringtoneUri: Uri? = null
    /**
     * Stays 0 until startProximityTracking runs; while it is 0, showOngoingNotification starts the
     * chronometer from the current time instead.
     */
    private var callStartMillis: Long = 0L
    private var callStartElapsed: Long = 0L

    /** The call's start on the elapsed-realtime clock, the base the call screen's Chronometer counts from. */
    val callStartTime: Long get() = callStartElapsed

    /**
     * Assigned in attachBaseContext, which runs before onCreate, so the refresh in onCreate finds
     * it initialized.
     */
    private lateinit var languageHandler: PreferencesStore

    /**
     * Refreshes the language handler and, when a locale is set, wraps the base context so
     * resources resolve in that locale; if wrapping throws or returns null, the plain base context
     * is used.
     */
    override fun attachBaseContext(base: Context) {
        val entryPoint = with(base.applicationContext) {
            EntryPoints.get(
                this,
                VoIpServiceEntryPoint::class.java
            )
        }
        languageHandler = (entryPoint as AppComponent).languageHandlerProvider.get()
        languageHandler.refresh()

        super.attachBaseContext(
            languageHandler.locale?.let {
                base.runCatching {
                    ContextWrapperExtension.wrap(this, it) ?: this
                }.getOrDefault(base)
            } ?: base
        )
    }

    override fun startProximityTracking() {
        val serviceConnection = this.serviceConnection
        try {
            callStartMillis = System.currentTimeMillis()
            callStartElapsed = SystemClock.elapsedRealtime()
            // The times are recorded before this check, but a call in any state other than 5 ends
            // the service at once without showing UI or sound.
            if (VoIpStates.stateOf(serviceConnection.call) != 5) {
                releaseResources()
                stopForeground(true)
                stopSelf()
                return
            }

            super.startProximityTracking()
            VoIpModule.proximityManager.value.attach(this, this)

            try {
                // When the channel is not important enough for heads-up, the call activity is
                // launched directly; that launch can throw CanceledException, which skips the
                // ringtone and goes to the fallback below.
                if (canShowHeadsUp()) {
                    showIncomingNotification()
                } else {
                    sendFullScreenIntent()
                }

                startRingtoneAndVibration()

            } catch (e: PendingIntent.CanceledException) {
                // The fallback runs canShowHeadsUp again; if the full-screen launch is refused a
                // second time, the call is told through onIncomingUiBlocked.
                showCallNotification()
            }

        } catch (e: Exception) {
            // Any other failure ends the call with 621, ignoring errors from terminate, and then
            // tears the service down.
            try {
                serviceConnection.call?.terminate(621)
            } catch (ignoredException: Throwable) {
                //NOOP
            }
            releaseResources()
            stopForeground(true)
            stopSelf()
        }
    }

    /** The call finished (DispatchRunnable 18's first step): its ringing stopped (inferred). */
    fun finishCall() = releaseResources()

    /** The proximity wake lock the call holds, and a second lock this version never takes. */
    val wakeLock: Lazy<PowerManager.WakeLock?> get() = `wakeLock$delegate` as Lazy<PowerManager.WakeLock?>
    val secondWakeLock: Lazy<PowerManager.WakeLock?> = lazyOf(null)

    override fun releaseResources() {
        // Each release step runs inside its own runCatching, so a failure to stop the ringtone
        // still lets the vibrator be cancelled.
        ringtone?.runCatching { stop() }
        (getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.runCatching { cancel() }
    }

    override fun onCreate() {
        languageHandler.refresh()
        // wraps the context in the selected locale, the result is not used
        languageHandler.locale?.let {
            runCatching {
                ContextWrapperExtension.wrap(this, it) ?: this
            }.getOrDefault(this)
        } ?: this
        super.onCreate()
        // Set only after super.onCreate and cleared in onDestroy, so outside code must null-check
        // it before calling handleMediaKey.
        instance = this
    }

    override fun onDestroy() {
        instance = null
        super.onDestroy()
    }

    /**
     * Shared by the incoming and ongoing notifications: both open the incoming call intent as
     * full-screen and content intent on channel "3". The notification has no vibrate pattern of
     * its own; vibration comes only from startRingtoneAndVibration.
     */
    private fun createIncomingNotificationBuilder(): NotificationCompat.Builder {
        val incomingIntent = VoIpCallActivity.newIncomingIntent(this, null)
        return NotificationCompat.Builder(this, "3")
            .setFullScreenIntent(incomingIntent, true)
            .setSmallIcon(R.drawable.ic_phone_sip)
            .setContentTitle(getString(R.string.voip_call_direction_in))
            .setContentIntent(incomingIntent)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setOngoing(true)
            .setVibrate(null)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setColor(getColor(R.color.Accent))
    }

    /**
     * Returns true only when notifications are enabled and channel "3" has at least
     * IMPORTANCE_HIGH. If the channel is missing or the lookup throws, the importance falls back
     * to 0. For example, a channel at IMPORTANCE_DEFAULT (3) is below HIGH (4), so the caller uses
     * the full-screen intent instead.
     */
    private fun canShowHeadsUp(): Boolean {
        return NotificationManagerCompat.from(this).areNotificationsEnabled() &&
                runCatching {
                    (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                        .getNotificationChannel("3").importance
                }.getOrDefault(0) >= NotificationManager.IMPORTANCE_HIGH
    }

    /**
     * Reacts only on ACTION_DOWN of the hook, play and pause keys. In state 5 it answers the call;
     * in state 6 it toggles the microphone mute. All exceptions are swallowed.
     */
    fun handleMediaKey(e: KeyEvent) {
        val serviceConnection = this.serviceConnection
        try {
            val keyCode = e.keyCode
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
                keyCode == KeyEvent.KEYCODE_MEDIA_PLAY ||
                keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
            ) {
                if (e.action == KeyEvent.ACTION_DOWN) {
                    val mode = VoIpStates.stateOf(serviceConnection.call)
                    if (mode == 5) {
                        serviceConnection.call?.answer()

                        // Once the call is answered without the call activity on screen, the
                        // notification switches to the ongoing form so that a hang-up button stays
                        // available.
                        if (!AppUtils.isActivityRunning(
                                this,
                                VoIpCallActivity::class.java
                            )
                        ) {
                            showOngoingNotification()
                        }
                    } else if (mode == 6) {
                        val audioManager = getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                        // This is the new mute value: true when the microphone is currently
                        // unmuted. If there is no AudioManager it is false and nothing is changed.
                        val showMuteIcon = audioManager?.isMicrophoneMute == false
                        audioManager?.isMicrophoneMute = showMuteIcon
                        if (AppUtils.isActivityRunning(
                                this,
                                VoIpCallActivity::class.java
                            )
                        ) {
                            val data = Bundle().apply {
                                putBoolean("EXTRA_MUTE", showMuteIcon)
                            }
                            // Only a running activity is told the new state through EXTRA_MUTE,
                            // which keeps its mute icon in step with the headset toggle.
                            VoIpCallActivity.newIncomingIntent(this@VoIpCallService, data).send()
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    fun showCallNotification() {
        if (canShowHeadsUp()) {
            showIncomingNotification()
        } else {
            try {
                sendFullScreenIntent()
            } catch (e: PendingIntent.CanceledException) {
                val serviceConnection = this.serviceConnection
                try {
                    serviceConnection.call?.onIncomingUiBlocked()
                } catch (ignored: Throwable) {
                    //NOOP
                }
            }
        }
    }

    /**
     * Picks the notification by call state: 5 gets the incoming form with reject and answer, 4 and
     * 6 get the ongoing form, and any other state shows nothing.
     */
    private fun showIncomingNotification() {
        val serviceConnection = this.serviceConnection
        when (VoIpStates.stateOf(serviceConnection.call)) {
            5 -> {
                createIncomingNotificationBuilder().apply {
                    // Hides the timestamp while ringing; the ongoing form shows a chronometer
                    // instead.
                    setWhen(0)
                    setShowWhen(false)
                    // Both actions use request code 0 with FLAG_CANCEL_CURRENT, and their intents
                    // differ only by action, so the reject and answer PendingIntents stay
                    // distinct.
                    addAction(
                        R.drawable.ic_phone_end_call,
                        getString(R.string.voip_call_reject),
                        PendingIntent.getBroadcast(
                            this@VoIpCallService,
                            0,
                            Intent(
                                this@VoIpCallService,
                                VoIpActionsReceiver::class.java
                            ).apply {
                                action = "END_CALL"
                            },
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
                        )
                    )
                    // With RECORD_AUDIO granted, Answer broadcasts ACCEPT_CALL and answers from
                    // the service; without it, Answer opens the call activity instead.
                    if (ContextCompat.checkSelfPermission(
                            this@VoIpCallService,
                            Manifest.permission.RECORD_AUDIO
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        addAction(
                            R.drawable.ic_phone,
                            getString(R.string.voip_call_answer),
                            PendingIntent.getBroadcast(
                                this@VoIpCallService,
                                0,
                                Intent(
                                    this@VoIpCallService,
                                    VoIpActionsReceiver::class.java
                                ).apply {
                                    action = "ACCEPT_CALL"
                                },
                                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
                            )
                        )
                    } else {
                        val fullScreenIntent =
                            VoIpCallActivity.newIncomingIntent(this@VoIpCallService, null)
                        addAction(
                            R.drawable.ic_phone,
                            getString(R.string.voip_call_answer),
                            fullScreenIntent
                        )
                    }
                    val notification = build()
                    startForegroundNotification(notification)
                }
            }
            4, 6 -> {
                showOngoingNotification()
            }
        }
    }

    /**
     * Builds the in-call notification with only a hang-up button and a running chronometer.
     */
    private fun showOngoingNotification() {
        createIncomingNotificationBuilder().apply {
            addAction(
                R.drawable.ic_phone_end_call,
                getString(R.string.voip_call_hangup),
                PendingIntent.getBroadcast(
                    this@VoIpCallService,
                    0,
                    Intent(
                        this@VoIpCallService,
                        VoIpActionsReceiver::class.java
                    ).apply {
                        action = "END_CALL"
                    },
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
                )
            )

            // If startProximityTracking ran at time T, the chronometer counts from T; if
            // callStartMillis is still 0, it counts from the moment this notification is built.
            setWhen(
                if (callStartMillis <= 0) {
                    System.currentTimeMillis()
                } else {
                    callStartMillis
                }
            )

            setUsesChronometer(true)
            setShowWhen(true)

            val notification = build()
            startForegroundNotification(notification)
        }
    }

    /**
     * Callers treat CanceledException as a sign that the incoming UI could not be shown. It is
     * thrown before any launch is tried when the first custom permission is denied, or when the
     * second one is denied while the keyguard is locked.
     */
    @Throws(PendingIntent.CanceledException::class)
    private fun sendFullScreenIntent() {
        if (MiUiHelper.isMiUi()) {
            // MIUI custom app-op codes
            if (!MiUiHelper.isCustomPermissionGranted(
                    10021,
                    this
                )
            ) {
                throw PendingIntent.CanceledException("MIUI OP_BACKGROUND_START_ACTIVITY")
            }

            if (!MiUiHelper.isCustomPermissionGranted(
                    10020,
                    this
                ) && runCatching {
                    // Any failure while reading the keyguard counts as unlocked, so only a lock
                    // that is actually confirmed blocks the launch.
                    getSystemService(KeyguardManager::class.java)?.isKeyguardLocked ?: false
                }.getOrDefault(false)
            ) {
                throw PendingIntent.CanceledException("MIUI OP_SHOW_WHEN_LOCKED")
            }
        }
        VoIpCallActivity.newIncomingIntent(this, null).send()
    }

    /**
     * Always uses the same notification id, so each call replaces the current foreground
     * notification. On Q and later it declares the phone-call service type. Failures are logged
     * and not rethrown.
     */
    private fun startForegroundNotification(notification: Notification) {
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(
                    424344,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL
                )
            } else {
                startForeground(424344, notification)
            }
        }.onFailure {
            AppLog.logError(this, it)
        }
    }

    private fun startRingtoneAndVibration() {
        // Stops early unless the call is in state 5 and nothing is already playing, so repeated
        // calls never restart the ringtone.
        if (VoIpStates.stateOf(serviceConnection.call) != 5 ||
            ringtone?.isPlaying == true
        ) return

        with(getSystemService(Context.AUDIO_SERVICE) as? AudioManager) {
            // Resets speakerphone and mute before ringing, so a new call does not inherit them
            // from the previous one.
            this?.isSpeakerphoneOn = false
            this?.isMicrophoneMute = false
        }

        val focusHolder = VoIpModule.audioFocusHolder.value
        runCatching {
            val audioManager =
                getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val request =
                AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(
                        AudioAttributes.Builder()
                            .setLegacyStreamType(AudioManager.STREAM_RING)
                            .build()
                    )
                    .build()
            // The focus request is stored in VoIpModule.audioFocusHolder before it is requested;
            // any failure is only logged.
            focusHolder.focusRequest = request
            audioManager.requestAudioFocus(request)
        }.onFailure {
            Timber.tag("VoIP").e(it)
        }

        // Created once from ringtoneUri, which onStartCommand sets. If creating or playing it
        // throws, ringtone stays null.
        if (ringtone == null) {
            ringtone = runCatching {
                RingtoneManager.getRingtone(this, ringtoneUri).apply {
                    play()
                }
            }.getOrNull()
        }

        // Vibration is skipped when the ringer is silent.
        if ((getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.ringerMode != RINGER_MODE_SILENT) {
            (getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.let { vibrator ->
                runCatching {
                    vibrator.cancel()
                    // Cancelling first clears any earlier pattern. With repeat index 2, the
                    // vibrator waits 750 ms, vibrates 500 ms, waits 750 ms, vibrates 500 ms, then
                    // loops from index 2 until cancel() is called.
                    vibrator.vibrate(vibratePattern, 2)
                }
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.also {
            // Every non-null intent replaces ringtoneUri with its EXTRA_RINGTONE_URI extra, before
            // any action is handled.
            ringtoneUri = IntentExtras.getParcelable(
                it,
                "EXTRA_RINGTONE_URI",
                Uri::class.java
            )
        }

        when (intent?.action) {
            "ACCEPT_CALL" -> {
                val serviceConnection = this.serviceConnection
                // Without RECORD_AUDIO the call is not answered here; the activity is launched
                // instead, or onIncomingUiBlocked is reported when that is refused. The ongoing
                // notification is shown in either case, and any failure ends the call with 621.
                runCatching {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.RECORD_AUDIO
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        serviceConnection.call?.answer()
                    } else {
                        try {
                            sendFullScreenIntent()
                        } catch (e: PendingIntent.CanceledException) {
                            try {
                                serviceConnection.call?.onIncomingUiBlocked()
                            } catch (ignored: Throwable) {
                                //NOOP
                            }
                        }
                    }
                    showOngoingNotification()
                }.onFailure {
                    try {
                        serviceConnection.call?.terminate(621)
                    } catch (ignored: Throwable) {
                        //NOOP
                    }
                }
                return START_STICKY
            }
            "END_CALL" -> {
                val serviceConnection = this.serviceConnection
                try {
                    // Reads call.state directly: 6 ends the call with 613, and every other state
                    // ends it with 610.
                    val result = if (serviceConnection.call?.state == 6) 613 else 610
                    serviceConnection.call?.terminate(result)
                } catch (ignored: Throwable) {
                    //NOOP
                }
                return START_STICKY
            }
        }

        // Only intents without one of the handled actions reach the base class; both action
        // branches return before this line.
        super.onStartCommand(intent, flags, startId)
        return START_STICKY
    }

    /**
     * Forwards the tapped notification action to the service, ignoring null context or intent, so
     * that onStartCommand handles it in one place.
     */
    class VoIpActionsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            context ?: return
            intent ?: return

            context.startService(
                Intent(context, VoIpCallService::class.java).apply {
                    action = intent.action
                }
            )
        }
    }

    companion object {
        @JvmField
        var instance: VoIpCallService? = null

        @JvmField
        val vibratePattern = longArrayOf(750L, 500L, 750L, 500L)

        /** Whether a VoIP call is going on: the call service exists (onCreate to onDestroy) only for a call. */
        @JvmStatic
        fun isCallActive(context: Context): Boolean = instance != null
    }

    // the listener VoIpConnection (kind 1) adds to the bound SIP service. An answered or
    // connected call stops the ringing; an ended, rejected or stopped one, or a lost service,
    // ends this call service as the failed start does. The service calls it on its own thread.
    val masterListener: IVoIpCallback = object : IVoIpCallback {
        private val binder = android.os.Binder()
        override fun asBinder(): android.os.IBinder = binder
        private fun ring() = mainHandler().post { releaseResources() }
        // The first commit's teardown (DispatchRunnable 18): ringing stopped, Bluetooth SCO and audio focus released,
        // the audio mode reset, the wake lock released, the service stopped.
        private fun end() = mainHandler().post(unnamed.DispatchRunnable(18, this@VoIpCallService, this@VoIpCallService))
        override fun onConnected() { ring() }
        override fun onCallAnswered(tag: String?) { ring() }
        override fun onCallEnded(callUuid: String?) { end() }
        override fun onCallRejected() { end() }
        override fun onStopped() { end() }
        override fun onDisconnected() { end() }
        override fun onCallStatus(active: Boolean, status: String?, deviceChannelId: String?) {}
        override fun onDriverFound(callUuid: String?) {}
        override fun onCallInitiated(sessionId: String?) {}
        override fun onMuted() {}
        override fun onReconnecting() {}
        override fun onError(text: String?) {}
        // VoIpTask 1 (the account's hang-up cleanup done) ends this call; VoIpTask 2 (connected) stops the ringing.
        override fun onStarted() { end() }
        override fun onIdle() { ring() }
    }
}
