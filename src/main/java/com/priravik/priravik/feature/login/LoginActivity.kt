/*
 * Hosts the sign-in flow. onCreate builds the view binding from the inflated layout, wires the
 * toolbar, loader and back handling, then routes each event stream of LoginViewModel and
 * PinCodeViewModel to a LoginEventHandler with its own index. showFragment swaps the step shown in
 * the fragment container, and fragment results under "EXTRA_RESULT" continue through
 * BackgroundWorkCoroutine. A lazily created ActivityComponentHolder supplies the generated
 * component and the view model factory. onDestroy unregisters both result launchers, marks the
 * analytics released and clears the shared VerificationSession.
 */
package com.priravik.priravik.feature.login

import androidx.viewbinding.ViewBindings
import androidx.lifecycle.ViewModelProvider

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.pyaterochka.client.R
import com.priravik.feature.widget.LogoImageVIew
import com.priravik.feature.widget.PriravikProgressBar

import unnamed.ActivityComponentHolder
import unnamed.ActivityLoginBinding
import android.os.Parcelable
import unnamed.BackPressedCallback as BackPressedHandler
import unnamed.BaseActivity
import unnamed.CountryInfoDto
import unnamed.CommonUtils
import unnamed.ActivityMembersInjector as ContextReadyListener
import kotlinx.coroutines.Job
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import unnamed.Preconditions
import unnamed.GeneratedComponentOwner
import unnamed.AuthCodeErrorUI
import unnamed.LoadingHost
import unnamed.LogTag
import unnamed.runLoginCoroutine
import unnamed.LoginAnalytics
import unnamed.LoginEventHandler
import unnamed.VerificationSession
import unnamed.LoginResultCallback
import unnamed.LoginViewModel
import unnamed.ObserverAdapter
import unnamed.LoginScreens
import unnamed.PinCodeViewModel
import unnamed.LoaderBinding
import unnamed.RequiredProfileFragment
import unnamed.ResultContract
import unnamed.continueAfterLogin
import unnamed.BackgroundWorkCoroutine
import androidx.activity.result.ActivityResultLauncher
import unnamed.ScreenStyle as ScreenConfig
import unnamed.ToolbarConfigs
import unnamed.ToolbarOwner
import unnamed.ViewUtils as ToolbarUtils
import unnamed.ViewUtils
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * LoadingHost and ToolbarOwner are served through the binding's progress bar and toolbar, so those
 * methods must not run before onCreate has set the binding.
 */
class LoginActivity : BaseActivity(), LoadingHost, ToolbarOwner, GeneratedComponentOwner {

    /**
     * Volatile lets a thread that skips the lock in componentHolder still see a fully published
     * reference.
     */
    @Volatile
    var cachedComponentHolder: ActivityComponentHolder? = null
    /**
     * Read in onDestroy.
     */
    lateinit var loginAnalytics: LoginAnalytics
    /**
     * Set only in onCreate once every required view is found; before that, any method reading it
     * throws.
     */
    private lateinit var binding: ActivityLoginBinding
    /**
     * Keeps the last request code and intent given to startResultJob, even after that job is
     * cancelled.
     */
    var pendingResult: Pair<Int?, Intent?>? = null
    var resultJob: Job? = null
    /**
     * Guards creation of cachedComponentHolder only.
     */
    val componentHolderLock = Any()
    @JvmField
    var initialized = false

    /**
     * Registered in init so the listener is in place when ComponentActivity reports the context as
     * available during onCreate.
     */
    init {
        addOnContextAvailableListener(ContextReadyListener(this, 1))
    }

    /**
     * Result launchers must be registered before the activity starts, which these property
     * initializers ensure; both use the same contract and differ only in the callback index, 0
     * here.
     */
    val launcherPrimary =
        registerForActivityResult(ResultContract(2), LoginResultCallback(this, 0))
    private val launcherSecondary =
        registerForActivityResult(ResultContract(2), LoginResultCallback(this, 1))

    /**
     * loginViewModel comes from defaultViewModelProviderFactory as overridden below, while
     * dataViewModel uses its own factory; both are created lazily on first access in onCreate.
     */
    val loginViewModel by viewModels<LoginViewModel>()
    val dataViewModel by viewModels<PinCodeViewModel> { unnamed.ScreenViewModelFactory(this, 55) }

    private val screenConfig = ScreenConfig(3)
    val backPressedCallback = BackPressedHandler(this, 1)

    companion object {
        const val requestCodeNone = 0

        /** The sign-in screen, with the user to sign in (the fragments' extraUser) and the app link that led here. */
        @JvmStatic
        fun createIntent(context: android.content.Context, user: Parcelable? = null, data: android.net.Uri? = null): Intent =
            Intent(context, LoginActivity::class.java).putExtra("extraUser", user).setData(data)

        /** The sign-in screen started with [flags] (a new task after a lost PIN session). */
        @JvmStatic
        fun newIntent(context: android.content.Context, flags: Int): Intent =
            Intent(context, LoginActivity::class.java).addFlags(flags)
    }

    /**
     * Returns 0 when there is no toolbar or it has not been measured yet.
     */
    override fun getToolbarHeight(): Int {
        return toolbar?.measuredHeight ?: 0
    }

    override fun setLoading(enabled: Boolean) {
        (binding.loader.progressBar as PriravikProgressBar).show(this, null, enabled)
    }

    override fun getLoader(): PriravikProgressBar {
        return binding.loader.progressBar as PriravikProgressBar
    }

    /**
     * The shadow follows the toolbar here, overriding the screen-style choice made in onCreate.
     */
    override fun setToolbarVisible(visible: Boolean) {
        toolbar?.visibility = if (visible) View.VISIBLE else View.GONE
        binding.toolbarShadow.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setToolbarTitle(title: CharSequence?) {
        toolbar?.title = title
    }

    override val logTag: LogTag get() = LogTag("LoginActivity")

    // Created lazily with double-checked locking
    fun componentHolder(): ActivityComponentHolder {
        // The unlocked check avoids synchronizing on every call; the second check inside the lock
        // keeps two threads from each creating a holder.
        if (cachedComponentHolder == null) {
            synchronized(componentHolderLock) {
                if (cachedComponentHolder == null) {
                    cachedComponentHolder = ActivityComponentHolder(this)
                }
            }
        }
        return cachedComponentHolder!!
    }

    /**
     * Cancelling the previous job means only the latest result continues; lifecycleScope also
     * cancels it when the activity is destroyed.
     */
    fun startResultJob(requestCode: Int?, intent: Intent?, delivery: Boolean) {
        pendingResult = Pair(requestCode, intent)

        resultJob?.cancel(null)
        resultJob = lifecycleScope.launch { continueAfterLogin(delivery, requestCode, intent) }
    }

    override fun hideLoading() {
        (binding.loader.progressBar as PriravikProgressBar).hide(this)
    }

    override fun setContentAlpha(alpha: Float) {
        binding.logo.alpha = alpha
    }

    /**
     * super.onCreate runs first, so context listeners and fragment restoration happen before the
     * component holder is told the activity exists.
     */
    fun performCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        componentHolder().onActivityCreated()
    }

    /**
     * super.onDestroy runs before the component holder hears of it.
     */
    fun performDestroy() {
        super.onDestroy()
        componentHolder().onActivityDestroyed()
    }

    /**
     * Replaces the current step with the fragment LoginScreens builds from these arguments; any
     * exception while building or committing is swallowed by runCatching, leaving the old screen
     * in place.
     */
    fun showFragment(
        authRequestData: Parcelable?,
        city: CountryInfoDto?,
        isRetryError: Boolean,
        flowNickname: String?,
        flowName: List<*>?,
        flowLastname: String?,
        animate: Boolean,
        flowSex: AuthCodeErrorUI?,
    ) {
        runCatching {
            // Clears the back arrow so the new step starts without one unless it asks for it.
            toolbar?.navigationIcon = null
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(
                R.id.fragment_container,
                LoginScreens.createFragment(
                    authRequestData,
                    city,
                    isRetryError,
                    flowNickname,
                    flowName,
                    flowLastname,
                    flowSex,
                ),
                null,
            )
            if (animate) {
                transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, 0, 0)
            }
            // Allowing state loss keeps a commit after onSaveInstanceState from throwing, at the
            // cost that the change may not survive recreation.
            transaction.commitAllowingStateLoss()
        }
    }

    override fun generatedComponent(): Any = componentHolder().generatedComponent()

    /**
     * getActivityFactory wraps the default factory so loginViewModel is built through the
     * activity's generated component.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun getScreenStyle(): ScreenConfig = screenConfig

    /**
     * The back icon is set only when a toolbar exists; hiding clears the icon but leaves the
     * content description.
     */
    override fun setBackNavigationVisible(visible: Boolean) {
        val currentToolbar = toolbar
        if (visible) {
            if (currentToolbar != null) {
                ToolbarUtils.setBackIcon(currentToolbar, this)
            }
            toolbar?.setNavigationContentDescription(R.string.back)
        } else {
            currentToolbar?.navigationIcon = null
        }
    }

    /**
     * performCreate must come first so the component and restored state exist before view models
     * and observers are touched.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        performCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_login, null, false)
        // Id of the view being looked up, reported if it is missing
        var id = R.id.fragment_container
        // The lookups are chained, and id is updated before each one so a failure names the first
        // missing view; for example, if the logo is absent, id holds R.id.logo and the exception
        // reports that name.
        if ((ViewBindings.findChildViewById(view, R.id.fragment_container) as FrameLayout?) != null) {
            id = R.id.loader
            val loaderView: View? = ViewBindings.findChildViewById(view, R.id.loader)
            if (loaderView != null) {
                val progressBar = loaderView as PriravikProgressBar
                val loaderBinding = LoaderBinding(progressBar, progressBar)
                id = R.id.logo
                val logo = ViewBindings.findChildViewById(view, R.id.logo) as LogoImageVIew?
                if (logo != null) {
                    id = R.id.toolbar
                    val toolbarView = ViewBindings.findChildViewById(view, R.id.toolbar) as Toolbar?
                    if (toolbarView != null) {
                        id = R.id.toolbar_shadow
                        val toolbarShadow: View? = ViewBindings.findChildViewById(view, R.id.toolbar_shadow)
                        if (toolbarShadow != null) {
                            // The root is cast to ConstraintLayout without a check, so the
                            // layout's root must be one.
                            val layout = view as ConstraintLayout
                            binding = ActivityLoginBinding(layout, loaderBinding, logo, toolbarView, toolbarShadow)
                            // If applyContentView returns false, no callbacks or observers are set
                            // up, but onCreate still returns without throwing.
                            if (applyContentView(layout)) {
                                // Tied to this lifecycle, so the back callback is removed when the
                                // activity is destroyed.
                                backDispatcher().addCallback(this, backPressedCallback)
                                toolbar = binding.toolbar
                                setProgressBar(binding.loader.progressBar as PriravikProgressBar)
                                // Whether the shadow shows is decided by the screen style held in
                                // screenConfig.
                                ViewUtils.setVisible(
                                    binding.toolbarShadow,
                                    ToolbarConfigs.isShadowVisible(getScreenStyle()),
                                )

                                // The launching intent is handed over before the observers are
                                // attached; each stream below goes to LoginEventHandler with a
                                // distinct index, and index 6 is kept for startEvent.
                                loginViewModel.handleIntent(intent)
                                loginViewModel.resultEvent.observe(this, ObserverAdapter(1, LoginEventHandler(this, 0)))
                                loginViewModel.errorEvent.observe(this, ObserverAdapter(1, LoginEventHandler(this, 1)))
                                loginViewModel.pinCodeEvent.observe(this, ObserverAdapter(1, LoginEventHandler(this, 2)))
                                loginViewModel.screenEvent.observe(this, ObserverAdapter(1, LoginEventHandler(this, 3)))
                                dataViewModel.screenBehavior.observe(this, ObserverAdapter(1, LoginEventHandler(this, 4)))
                                dataViewModel.completed.observe(this, ObserverAdapter(1, LoginEventHandler(this, 5)))
                                dataViewModel.pinResult.observe(this, ObserverAdapter(1, LoginEventHandler(this, 7)))
                                // A step's answer (the required profile's EXTRA_RESULT, the sign-in's end) goes on as
                                // BackgroundWorkCoroutine 1 decides; a screen below waiting for the result gets it.
                                supportFragmentManager.setFragmentResultListener("EXTRA_RESULT", this) { key, result ->
                                    loginViewModel.shouldNavigate = isTaskRoot
                                    lifecycleScope.launch { BackgroundWorkCoroutine(key, this@LoginActivity, result, ::finish, this@LoginActivity).invoke(this) }
                                }

                                // Runs for the life of the activity's lifecycleScope.
                                lifecycleScope.launch { runLoginCoroutine(2) }

                                // Only on a fresh start: the start event is observed unless the
                                // first fragment already is a RequiredProfileFragment; after
                                // recreation the restored fragments are left as they are.
                                if (savedInstanceState == null) {
                                    val fragments = supportFragmentManager.fragments
                                    if (fragments.firstOrNull() !is RequiredProfileFragment) {
                                        loginViewModel.startEvent.observe(
                                            this,
                                            ObserverAdapter(1, LoginEventHandler(this, 6)),
                                        )
                                    }
                                }
                            }
                            return
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        Preconditions.throwNullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onDestroy() {
        // loginAnalytics is lateinit, so reading it below throws
        // UninitializedPropertyAccessException if it was never injected. The shared VerificationSession
        // fields are cleared so the next login flow starts without this one's state.
        performDestroy()
        // Launchers are unregistered after super.onDestroy so no result is delivered to a
        // destroyed activity.
        launcherPrimary.unregister()
        launcherSecondary.unregister()
        val analytics = loginAnalytics
        analytics.isReleased = true
        analytics.lastEvent = null
        // Cleared so a later sign-in does not reuse this flow's verification data.
        VerificationSession.resendToken = null
        VerificationSession.verificationId = null
        VerificationSession.smsCode = null
        VerificationSession.credential = null
    }

    /** Opens a screen the sign-in asks for (LoginViewModel.events). */
    fun handleLoginEvent(intent: Intent) {
        startActivity(intent)
    }

    /**
     * A new intent delivered to this running activity goes through the same handleIntent path as
     * the launching one in onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        loginViewModel.handleIntent(intent)
    }

    // continueAfterLogin's identity screen launcher, the one whose result
    // (LoginResultCallback 1) goes on with the login without a second identity check.
    val identityLauncher: ActivityResultLauncher<Any?> get() = launcherSecondary
}
