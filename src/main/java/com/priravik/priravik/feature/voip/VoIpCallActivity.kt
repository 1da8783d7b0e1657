/*
 * Runs the full-screen incoming VoIP call screen, which shows over the lock screen and turns the
 * display on. It only works while VoIpCallService.instance exists: onCreate and onStart finish
 * when it is absent. onStart binds VoIpService through connection and onStop unbinds it, so
 * service calls go through safe calls. Accepting checks RECORD_AUDIO. It then either answers
 * through showConnectingState or requests the permission, and onRequestPermissionsResult stores a
 * "mic_permission_status" preference that later choices read. Rejecting and hanging up go through
 * endCall, which sets callEnded so that onStop stops re-posting the call notification.
 */
package com.priravik.priravik.feature.voip

import android.Manifest
import android.app.KeyguardManager
import android.content.Context
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.ToneGenerator
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.View
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.transition.TransitionManager
import com.pyaterochka.client.R
import com.priravik.voiplib.VoIpService
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import java.util.Locale
import unnamed.ActivityComponentHolder
import unnamed.AnalyticsEvent
import unnamed.BaseActivity
import unnamed.CallAnalytics
import unnamed.CallButtonTouchListener
import unnamed.CallControlClickListener
import unnamed.ActivityMembersInjector as ContextAvailableListener
import unnamed.VoIpCallUiUpdater as DelayedCallAction
import unnamed.DialogAnalytics
import unnamed.DialogFactory
import unnamed.IVoIpCallback
import unnamed.GeneratedComponentOwner
import unnamed.GestureListener
import unnamed.PreferenceKey
import unnamed.LogTag
import unnamed.DispatchLambda
import unnamed.VoIpConnection
import unnamed.VoipCallLayoutBinding
import unnamed.logEvent
import unnamed.showLogo

class VoIpCallActivity : BaseActivity(), GeneratedComponentOwner {
    companion object {
        private const val PERMISSION_RQ_RECORD_AUDIO = 104

        /**
         * Opens (or brings back) the call screen from the call service: the incoming call's
         * full-screen intent and Answer action without [extras], the headset mute toggle with
         * EXTRA_MUTE in them (onNewIntent reads it). The two kinds use separate request codes.
         */
        @JvmStatic
        fun newIncomingIntent(context: Context, extras: Bundle?): PendingIntent {
            val intent = Intent(context, VoIpCallActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            if (extras != null) {
                intent.putExtras(extras)
            }
            return PendingIntent.getActivity(
                context,
                if (extras == null) 0 else 1,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    /**
     * Volatile together with componentLock gives double-checked locking in activityComponent, so
     * only one holder is ever created.
     */
    @Volatile
    var componentInstance: ActivityComponentHolder? = null
    val componentLock = Any()
    @JvmField
    var injected: Boolean = false

    init {
        addOnContextAvailableListener(ContextAvailableListener(this, 25))
    }

    lateinit var binding: VoipCallLayoutBinding
    lateinit var analytics: CallAnalytics
    lateinit var audioManager: AudioManager
    /**
     * Holds the delayed action posted by showConnectingState; clearHandler drops both the handler
     * and anything it still has queued.
     */
    var handler: Handler? = null
    var callEnded: Boolean = false
    var gestureDetector: GestureDetector? = null
    /**
     * Its service is reachable only between bindService in onStart and unbind in onStop.
     */
    val connection: VoIpConnection = VoIpConnection(this, 0)

    val touchListener =
        CallButtonTouchListener(this)

    val dismissListener =
        VoIpDismissCallback(this, 0)

    /**
     * Scale grows with the distance moved: screenEdge 540 on a 1080-wide display gives 540/1080 +
     * 1 = 1.5. The view jumps at once when slidingLeft is true and animates over 300 ms otherwise.
     */
    fun animateView(
        view: View,
        screenEdge: Float,
        slidingLeft: Boolean
    ) {
        val duration = if (slidingLeft) 0 else 300
        val scale =
            Math.abs(screenEdge / windowManager.defaultDisplay.width) + 1
        view.animate()
            .translationX(screenEdge)
            .scaleX(scale)
            .scaleY(scale)
            .setDuration(duration.toLong())
            .start()
    }

    fun activityComponent(): ActivityComponentHolder {
        if (componentInstance == null) {
            synchronized(componentLock) {
                if (componentInstance == null) {
                    componentInstance = ActivityComponentHolder(this)
                }
            }
        }
        return componentInstance!!
    }

    fun clearHandler() {
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    /**
     * Without force, the call ends only when the service instance exists and reports isNear as
     * false. Otherwise nothing changes.
     */
    fun endCall(
        reason: Int,
        force: Boolean
    ) {
        if (!force) {
            // "!= false" blocks both a null instance and isNear true. For example, a reject tapped
            // while isNear is true is ignored.
            if (VoIpCallService.instance?.isNear != false) {
                return
            }
        }
        callEnded = true
        binding.firstLazy.stop()
        TransitionManager.beginDelayedTransition(binding.sixthLazy, null)
        binding.secondLazy.visibility = View.GONE
        binding.thirdLazy.visibility = View.GONE
        binding.fifthLazy.visibility = View.VISIBLE
        // Hangup failures are ignored so the screen still closes.
        runCatching {
            connection.service?.hangup(reason)
        }
        finishActivity()
    }

    fun setupListeners() {
        val sliderPrimaryButton = binding.primaryButton
        sliderPrimaryButton.setOnTouchListener(touchListener)
        val sliderSecondaryButton = binding.secondaryButton
        sliderSecondaryButton.setOnTouchListener(touchListener)

        binding.switchView.setOnClickListener(CallControlClickListener(this, 0))
        binding.quaternaryButton.setOnClickListener(CallControlClickListener(this, 1))
        binding.quinaryButton.setOnClickListener(CallControlClickListener(this, 2))
        binding.tertiaryButton.setOnClickListener(CallControlClickListener(this, 3))
        binding.firstLazy.setTextLocale(Locale.ROOT)

        binding.fourthLazy.showLogo(DialogFactory.logoOf(logoSource()))
    }

    /**
     * Tests whether the view's horizontal span crosses its matching screen edge: x = 0 for
     * secondaryButton and the screen width for any other view. For example, x = 1000 with width
     * 120 on a 1080 screen gives 1000 < 1080 and 1120 > 1080, so the result is true.
     */
    fun isOverlappingSlider(view: View): Boolean {
        val viewPosition = IntArray(2)
        // Measuring with UNSPECIFIED fills measuredWidth with the view's natural width for the
        // overlap test.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.getLocationOnScreen(viewPosition)
        val screenWidth = windowManager.defaultDisplay.width

        val sliderX = if (view == binding.secondaryButton) {
            0
        } else {
            screenWidth
        }
        val sliderY = viewPosition[1]

        return viewPosition[0] < sliderX && (viewPosition[0] + view.measuredWidth) > sliderX
    }

    /**
     * Runs the base onCreate first and only then initializes the injected component.
     */
    fun initActivity(savedInstanceState: Bundle?) = super.onCreate(savedInstanceState).also {
        activityComponent().init()
    }

    /**
     * The isFinishing guard keeps repeated calls from endCall and onStart from finishing twice.
     * The fade-out replaces the default exit animation.
     */
    fun finishActivity() {
        if (!isFinishing) {
            finish()
            overridePendingTransition(0, android.R.anim.fade_out)
        }
    }

    fun onButtonClick(view: View) {
        if (view == binding.primaryButton) {
            val micPermission = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
            // 0 is stored once the permission has been denied permanently
            val deniedForever =
                ((preferencesStore.values["mic_permission_status"] ?: -1) as Number).toInt() == 0
            // The forever-denied flag is checked first, so a stored 0 reports "2" even if the
            // permission is now granted.
            val micPermissionState = if (deniedForever) "2" else if (micPermission) "1" else "0"

            val connectivityManager = analytics.context.getSystemService(ConnectivityManager::class.java)
            // Stays empty when there is no ConnectivityManager or no capabilities for the active
            // network. Any transport other than Wi-Fi is reported as "mobile".
            var networkType = ""
            if (connectivityManager != null) {
                val capabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                if (capabilities != null) {
                    networkType =
                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) "wifi" else "mobile"
                }
            }
            analytics.tracker.track(
                AnalyticsEvent(
                    4,
                    "bSipCallAccept",
                    mapOf("network_type" to networkType, "mic_permission" to micPermissionState)
                )
            )
            if (micPermission) {
                showConnectingState()
            } else {
                // Without the permission the answer continues in onRequestPermissionsResult under
                // PERMISSION_RQ_RECORD_AUDIO.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    PERMISSION_RQ_RECORD_AUDIO
                )
            }
        } else if (view == binding.secondaryButton) {
            analytics.tracker.logEvent("bSipCallReject")
            // Not forced, so a reject only takes effect when the service reports isNear as false.
            endCall(610, false)
        }
    }

    /**
     * A stored status of 0 means the permission was denied for good. In that case the dialog's
     * button and text point to the system settings; otherwise the dialog shows a plain OK with the
     * standard message. Nothing is shown while the activity is finishing.
     */
    fun showMicPermissionRationale() {
        if (!isFinishing) {
            val positiveButtonTitle =
                if (((preferencesStore.values["mic_permission_status"] ?: -1) as Number).toInt() == 0) {
                    stringManager.getString(R.string.settings)
                } else {
                    stringManager.getString(R.string.Ok)
                }
            val message =
                if (((preferencesStore.values["mic_permission_status"] ?: -1) as Number).toInt() == 0) {
                    stringManager.getString(R.string.voip_mic_permission_settings)
                } else {
                    stringManager.getString(R.string.voip_mic_permission)
                }
            analytics.tracker.track(AnalyticsEvent(6, "wSipMicPermissionRequest", null))
            val fragment = DialogFactory.alertDialog(
                DispatchLambda(message, this, positiveButtonTitle, 19)
            )
            val fragmentManager = supportFragmentManager
            // commitAllowingStateLoss inside runCatching keeps a late call, made after state was
            // saved, from crashing. executePendingTransactions shows the dialog at once.
            runCatching {
                defaultDialogAnalytics.tracker.track(
                    AnalyticsEvent(
                        4,
                        "wNotification",
                        mapOf("code" to "micro_permission_call", "channel" to "LocalDialog")
                    )
                )
                fragmentManager.beginTransaction()
                    .add(fragment, "MIC_RATIONALE_DIALOG")
                    .commitAllowingStateLoss()
                fragmentManager.executePendingTransactions()
            }
        }
    }

    public override val logTag: LogTag get() = LogTag("VoIpCallActivity")

    override fun generatedComponent(): Any {
        return activityComponent().generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getActivityFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        initActivity(savedInstanceState)
        // Without a live call service there is no call to show, so the screen closes before any
        // setup.
        if (VoIpCallService.instance == null) {
            finish()
            return
        }
        try {
            audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Lets the call screen appear and wake the device over the lock screen, and asks the
            // system to dismiss the keyguard.
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            keyguardManager.requestDismissKeyguard(this, null)
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            binding = VoipCallLayoutBinding.inflate(layoutInflater)!!
            // If the content view can't be set, setup stops here and no listeners are wired.
            if (!setContentViewSafely(binding.rootView)) {
                return
            }
            setupListeners()
            analytics.tracker.track(AnalyticsEvent(6, "pSipCallScreenOpen", null))
            val noMicPermission = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_DENIED
            if (noMicPermission) {
                showMicPermissionRationale()
            }
        } catch (e: Exception) {
            // Any setup failure hangs up the call with its own reason code, ignoring hangup
            // errors, and closes the screen.
            runCatching {
                connection.service?.hangup(621)
            }
            finish()
        }
        gestureDetector = GestureDetector(this, GestureListener())
        onBackPressedDispatcher.addCallback(this) {
            // back navigation is blocked on the call screen
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        activityComponent().release()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only an intent carrying EXTRA_MUTE changes the microphone; the notification refresh
        // afterwards ignores failures.
        if (intent.hasExtra("EXTRA_MUTE")) {
            audioManager.isMicrophoneMute = intent.getBooleanExtra("EXTRA_MUTE", false)
            try {
                connection.service?.updateNotification()
            } catch (e: Throwable) {
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            PERMISSION_RQ_RECORD_AUDIO -> {
                // getOrNull treats an empty result array, as from a cancelled request, as a
                // denial.
                if (grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED) {
                    // A grant resets the status to -1 so the rationale no longer sends the user to
                    // settings.
                    preferencesStore.put(PreferenceKey<Int>("mic_permission_status"), -1)

                    showConnectingState()
                } else {
                    // handle permission deny or denial forever
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.RECORD_AUDIO
                        )
                    ) {
                        preferencesStore.put(PreferenceKey<Int>("mic_permission_status"), -1)
                    } else {
                        preferencesStore.put(PreferenceKey<Int>("mic_permission_status"), 0)
                    }

                    showMicPermissionRationale()
                }
            }

            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Removes the service's foreground notification while the screen is visible; onStop puts the
     * call notification back.
     */
    public override fun onStart() {
        super.onStart()
        val service =
            VoIpCallService.instance
                ?: run {
                    finishActivity()
                    return
                }
        service.stopForeground(true)
        runCatching {
            // Failures while changing window flags or binding are ignored so onStart always
            // completes.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            // hide the navigation bar in sticky immersive mode
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or 0x1302
        }
        val intent = Intent(this, VoIpService::class.java)
        runCatching {
            bindService(intent, connection, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * Cancels the pending delayed action and unbinds before the activity stops. The call
     * notification is reposted only if the call is still live.
     */
    public override fun onStop() {
        clearHandler()
        connection.unbind(this)
        if (!callEnded) VoIpCallService.instance?.showCallNotification()
        super.onStop()
    }

    /**
     * Clears any earlier handler so that at most one DelayedCallAction is pending. It then
     * schedules one to run on the main looper 7000 ms later, swaps the views and answers through
     * the bound service, ignoring failures.
     */
    fun showConnectingState() {
        clearHandler()
        val handler = Handler(Looper.getMainLooper()).apply {
            postDelayed(
                DelayedCallAction(this@VoIpCallActivity, 0),
                7000L
            )
        }
        this.handler = handler
        TransitionManager.beginDelayedTransition(binding.sixthLazy, null)
        binding.thirdLazy.visibility = View.GONE
        binding.fifthLazy.visibility = View.VISIBLE
        runCatching {
            connection.service?.answer()
        }
    }

    /** Set by VoIpConnection when the VoIP service is lost or refuses the binding. */
    @JvmField
    var serviceDisconnected: Boolean = false

    /** VoIpConnection's end of the screen: the call is over, so the screen closes. */
    fun closeCall() {
        callEnded = true
        // VoIpCallUiUpdater 2: the connecting tone and the timer stop, then the screen finishes.
        unnamed.VoIpCallUiUpdater(this, 2).run()
    }

    /**
     * Hears the bound VoIP service (VoIpConnection adds it, VoIpCallUiUpdater removes it): a
     * connected call shows the in-call controls, an ended, rejected or stopped one closes the
     * screen. The service calls it on its own thread.
     */
    val callListener: IVoIpCallback = object : IVoIpCallback {
        private val binder = Binder()

        override fun asBinder(): IBinder = binder

        override fun onConnected() = runOnUiThread(DelayedCallAction(this@VoIpCallActivity, 3))

        override fun onCallEnded(callUuid: String?) = runOnUiThread { closeCall() }

        override fun onDisconnected() = runOnUiThread { closeCall() }

        override fun onCallRejected() = runOnUiThread { closeCall() }

        override fun onStopped() = runOnUiThread { closeCall() }

        override fun onCallStatus(active: Boolean, status: String?, deviceChannelId: String?) {}

        override fun onDriverFound(callUuid: String?) {}

        override fun onCallInitiated(sessionId: String?) {}

        override fun onMuted() {}

        override fun onReconnecting() {}

        override fun onError(text: String?) {}

        /** VoIpTask 1: the account's hang-up cleanup is done, so the call is over. */
        override fun onStarted() = runOnUiThread { closeCall() }

        /** VoIpTask 2: the account's call is connected (state 6), as onConnected. */
        override fun onIdle() = runOnUiThread(DelayedCallAction(this@VoIpCallActivity, 3))

        override fun onCallAnswered(tag: String?) {}
    }

    // VoIpConnection's and VoIpCallUiUpdater's reads. updateControls shows the mute and
    // audio-route buttons as the audio manager has them (VoIpCallUiUpdater 1; CallControlClickListener toggles
    // both). No code in the tree starts a connecting tone: connectingTone stays null until one
    // is set, and stopConnectingTone releases it.
    fun updateControls() = unnamed.VoIpCallUiUpdater(this, 1).run()

    var connectingTone: ToneGenerator? = null

    fun stopConnectingTone() {
        connectingTone?.release()
        connectingTone = null
    }

    // The microphone rationale dialog's buttons (VoIpMicPermissionAction): the call ends with
    // a reason, the call analytics, and the store that keeps "mic_permission_status".
    fun finishWithCode(reason: Int, force: Boolean) = endCall(reason, force)

    fun screenAnalytics(): CallAnalytics = analytics

    fun permissionState() = preferencesStore
}
