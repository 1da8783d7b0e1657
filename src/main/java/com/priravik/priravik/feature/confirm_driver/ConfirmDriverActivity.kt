/*
 * Shows a driver confirmation screen that can appear over the lock screen and wake the device.
 * Before super.onCreate it keeps the screen on, asks the keyguard to dismiss and sets immersive
 * fullscreen flags, which onWindowFocusChanged puts back each time focus returns. onCreate then
 * checks ten views in order, keeps nine in a ConfirmDriverBinding, adds a back handler, sets up
 * the logo and confirm button, stores the intent's order ID in analytics and observes four display
 * streams. The state stream is observed from onStart to onStop, and onStart also sends a one-time
 * analytics event. onDestroy releases the sound player and can reopen MainActivityV2.
 */
package com.priravik.priravik.feature.confirm_driver

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.imageview.ShapeableImageView
import com.pyaterochka.client.R
import com.priravik.feature.widget.CustomProgressBar
import com.priravik.feature.widget.LogoImageVIew
import com.priravik.feature.widget.TextAccentButton
import com.priravik.priravik.feature.main.MainActivityV2
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AnalyticsEvent
import unnamed.ActivityInjector
import unnamed.AnalyticsTracker
import unnamed.AppUtils
import unnamed.BackCallbacks
import unnamed.InjectableActivity
import unnamed.CodeInputBinding
import unnamed.ConfirmButtonCallbacks
import unnamed.ConfirmDriverAnalytics
import unnamed.ConfirmDriverBinding
import unnamed.ConfirmDriverAction
import unnamed.ViewModelFactoryScope
import unnamed.ConfirmDriverViewModel
import unnamed.Errors
import unnamed.LogoResolver
import unnamed.ScreenCommand
import unnamed.ObserverAdapter
import unnamed.ScreenInfo
import unnamed.SoundPlayer
import unnamed.UiUpdateConsumer
import unnamed.UidProvider
import unnamed.ViewLookup
import unnamed.showLogo

@AndroidEntryPoint
class ConfirmDriverActivity : InjectableActivity() {
    companion object {
        const val defaultExtra = 0
    }

    init {
        // Registered in init so injection is in place before onCreate reads the analytics and
        // helper fields.
        addOnContextAvailableListener(ActivityInjector(this, 15))
    }

    val viewModel by viewModels<ConfirmDriverViewModel>()
    /**
     * Each read builds a new factory; the viewModels delegate asks for it on first access.
     */
    override val defaultViewModelProviderFactory get() = unnamed.ScreenViewModelFactory(this, 8)

    /**
     * Kept as a field so onStop removes the same instance onStart added; observeForever is not
     * tied to the lifecycle, so without removal it would outlive the activity.
     */
    private val stateObserver = UiUpdateConsumer(this, 0)

    lateinit var binding: ConfirmDriverBinding

    @Inject
    lateinit var analytics: ConfirmDriverAnalytics

    @Inject
    lateinit var helper: ViewModelFactoryScope

    // The confirm alert's sound (AppComponent.soundManagerProvider, as TrackingService's)
    lateinit var soundManager: SoundPlayer

    /**
     * Points at the snackbar coordinator rather than the root ConstraintLayout.
     */
    override val contentView: View get() = binding.clSnackbarBorder as CoordinatorLayout

    override fun screenInfo(): ScreenInfo = ScreenInfo("ConfirmDriverActivity")

    override fun onCreate(savedInstanceState: Bundle?) {
        // This mode call and the window flags all run before super.onCreate.
        screenHelper.setMode(1)

        getWindow()?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        // Show above the lock screen and wake the device
        setShowWhenLocked(true)
        setTurnScreenOn(true)
        // A null callback means no result is reported if the keyguard cannot be dismissed.
        val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        keyguardManager.requestDismissKeyguard(this, null)
        getWindow()?.apply {
            decorView?.let {
                // OR keeps any flags already on the decor view and adds the stable, fullscreen and
                // sticky-immersive bits.
                it.systemUiVisibility =
                    it.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        }
        super.onCreate(savedInstanceState)
        // Bind the layout by hand; a missing view fails the same way generated view binding does
        val view = layoutInflater.inflate(R.layout.activity_confirm_driver, null, false)
        // missingId tracks the view under check, so the throw at the end names the first one that
        // is absent.
        var missingId = R.id.bConfirm
        val bConfirm = ViewLookup.find<TextAccentButton>(view, R.id.bConfirm)
        if (bConfirm != null) {
            missingId = R.id.clSnackbarBorder
            val clSnackbarBorder = ViewLookup.find<CoordinatorLayout>(view, R.id.clSnackbarBorder)
            if (clSnackbarBorder != null) {
                missingId = R.id.confirm_code
                val confirmCodeView = ViewLookup.find<View>(view, R.id.confirm_code)
                if (confirmCodeView != null) {
                    val confirmCode = CodeInputBinding.bind(confirmCodeView)
                    missingId = R.id.flLogoPhoto
                    // flLogoPhoto and footer_bottomBarrier are only checked for presence and are
                    // not kept in the binding.
                    if (ViewLookup.find<FrameLayout>(view, R.id.flLogoPhoto) != null) {
                        missingId = R.id.footer_bottomBarrier
                        if (ViewLookup.find<Barrier>(view, R.id.footer_bottomBarrier) != null) {
                            missingId = R.id.ivDriverPhoto
                            val ivDriverPhoto = ViewLookup.find<ShapeableImageView>(view, R.id.ivDriverPhoto)
                            if (ivDriverPhoto != null) {
                                missingId = R.id.ivLogotype
                                val ivLogotype = ViewLookup.find<LogoImageVIew>(view, R.id.ivLogotype)
                                if (ivLogotype != null) {
                                    missingId = R.id.loading
                                    val loading = ViewLookup.find<CustomProgressBar>(view, R.id.loading)
                                    if (loading != null) {
                                        missingId = R.id.tvAdditionalInfo
                                        val tvAdditionalInfo = ViewLookup.find<TextView>(view, R.id.tvAdditionalInfo)
                                        if (tvAdditionalInfo != null) {
                                            missingId = R.id.tvDriverInfo
                                            val tvDriverInfo = ViewLookup.find<TextView>(view, R.id.tvDriverInfo)
                                            if (tvDriverInfo != null) {
                                                val root = view as ConstraintLayout
                                                binding = ConfirmDriverBinding(
                                                    root, bConfirm, clSnackbarBorder, confirmCode,
                                                    ivDriverPhoto, ivLogotype, loading, tvAdditionalInfo, tvDriverInfo
                                                )
                                                // If the content view is not applied, onCreate
                                                // returns before any handlers or observers are
                                                // attached.
                                                if (!applyContentView(root)) return
                                                BackCallbacks.add(backDispatcher(), this, ConfirmDriverAction(this, 0))
                                                setupViews()
                                                // Null when the extra is absent; onStart reads this
                                                // value for its tracking event.
                                                analytics.orderId = intent?.getStringExtra("extraOrderId")
                                                viewModel.showLogotype.observe(this, ObserverAdapter(15, ConfirmDriverAction(this, 1)))
                                                viewModel.showImage.observe(this, ObserverAdapter(15, ConfirmDriverAction(this, 2)))
                                                viewModel.additionalInfo.observe(this, ObserverAdapter(15, ConfirmDriverAction(this, 3)))
                                                viewModel.driverInfo.observe(this, ObserverAdapter(15, ConfirmDriverAction(this, 4)))
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        Errors.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * The logo comes from the current config, and the confirm button gets its callbacks here,
     * after binding exists.
     */
    fun setupViews() {
        (binding.ivLogotype as LogoImageVIew).showLogo(LogoResolver.resolve(currentConfig()))
        (binding.bConfirm as TextAccentButton).setCallbacks(ConfirmButtonCallbacks(this, 11))
    }

    /**
     * Screen commands are ignored here.
     */
    override fun onCommand(navigationEvent: ScreenCommand) {
    }

    override fun onDestroy() {
        soundManager.release()
        // Return to the main screen when another app's activity would be shown instead
        if (AppUtils.isAppInForeground(applicationContext)) {
            if (!AppUtils.isDeviceLocked(applicationContext)) {
                val nameActivity = AppUtils.getCurrentActivityName(applicationContext, true)
                // The main screen starts only if the app is in the foreground, the device is
                // unlocked and the top activity name is non-empty and lacks the package text,
                // matched case-sensitively. For example, "com.other.app.Main" starts
                // MainActivityV2, while an empty name or one inside the app's package does
                // nothing.
                if (nameActivity.isNotEmpty() && !nameActivity.contains("com.priravik.priravik", false)) {
                    startActivity(Intent(this, MainActivityV2::class.java))
                }
            }
        }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        if (analytics.trackOnStart) {
            // The flag is cleared before tracking, so a later onStart with the same analytics
            // object sends nothing.
            analytics.trackOnStart = false
            val tracker = analytics.tracker as AnalyticsTracker
            val orderId = analytics.orderId
            // A null order ID is sent as an empty "id".
            val idPair = Pair("id", orderId ?: "")
            val uidProvider = analytics.uidProvider as UidProvider
            // "123" becomes 123, while a null or non-numeric ID such as "abc" becomes null before
            // reaching getUid.
            val orderNumber = orderId?.toLongOrNull()
            val uid = uidProvider.getUid(orderNumber)
            val params = mapOf(*arrayOf(idPair, Pair("uid", uid)))
            tracker.track(AnalyticsEvent(4, "wGoOut", params))
        }
        // Observed without a lifecycle owner, so it stays active until onStop removes it.
        viewModel.state.observeForever(stateObserver)
    }

    override fun onStop() {
        // Removed before super.onStop, mirroring the order in onStart.
        viewModel.state.removeObserver(stateObserver)
        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Only a gain of focus reapplies the flags; losing focus leaves them as they are.
        if (hasFocus) {
            getWindow()?.apply {
                decorView?.let {
                    it.systemUiVisibility =
                        it.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                }
            }
        }
    }
}
