/*
 * Runs the app's start screen: it builds its view binding by hand, paints the background and the
 * seasonal logo, logs launch analytics, and then drives startup until the app is routed to the
 * next screen. onStart starts one of two paths: the VPN and location checks in
 * checkVpnAndContinue, or a presenter task. Connection, location and service callbacks then funnel
 * into scheduleRedirect, which keeps a single runnable on the main-thread handler. A loaded config
 * goes to onConfigLoaded, then openExternalLinks, then checkRedirectToLocal, then proceedStartup,
 * and each step ends in postAction. The statusAnimating and statusFadingOut flags tie the
 * status-row animations together, and pendingActionJob keeps at most one pending action running.
 * onDestroy cancels the jobs and handler callbacks the other methods leave behind.
 */
package com.priravik.priravik.feature.splash

import unnamed.AccountRepository
import unnamed.AppComponent2
import androidx.viewbinding.ViewBindings
import android.app.UiModeManager
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.android.installreferrer.api.InstallReferrerClient
import com.pyaterochka.client.R
import com.priravik.core.network.host_manager.PingRedirectException
import com.priravik.feature.app_update.AppUpdateActivity
import com.priravik.feature.dialog.ui.AlertDialogFragment
import com.priravik.feature.widget.CustomProgressBar
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.tools.extension.isPermissionGranted

import unnamed.ActionHandler
import unnamed.ActivityComponent
import unnamed.ActivityMembersInjector
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import unnamed.StartupLocationHelper
import unnamed.StartupResult
import unnamed.AnalyticsEvent
import unnamed.AppEnvironment as AppInfoImpl
import unnamed.AppLog
import unnamed.AppEventTracker
import unnamed.BackPressUtils
import unnamed.BaseActivity
import unnamed.CheckRedirectUseCase
import unnamed.ColorUtils
import unnamed.GeneratedComponentOwner as ComponentHost
import unnamed.ComponentHostOps
import unnamed.ConnectionState
import unnamed.ContextPermissions
import unnamed.CoroutineHelper
import kotlinx.coroutines.Job
import unnamed.CoroutineLauncher
import unnamed.CoroutineStepLambda
import unnamed.SuspendTaskLambda2 as CoroutineStepLambda2
import unnamed.ActivitySplashBinding
import unnamed.DebugInfoFlag
import unnamed.DeepLinkUtils
import unnamed.PermissionItem
import unnamed.Descriptor
import unnamed.DialogActionWrapper
import unnamed.DialogFactory
import unnamed.DispatchRunnable
import unnamed.DispatchTask
import unnamed.Errors
import unnamed.EventTracker
import unnamed.DebugSettings
import unnamed.HideRunnable
import unnamed.InsetsHandlers
import unnamed.InsetsUtils
import unnamed.MultiTaskHandler as InstallListener
import unnamed.IntHolder
import unnamed.LaunchSource
import unnamed.LayoutInflaterUtils
import unnamed.PendingAction
import unnamed.PermissionApi28
import unnamed.PermissionItem as PermissionSpec
import unnamed.PlayServices
import unnamed.PresenterTask
import unnamed.RemoteConfig
import unnamed.ResultContract
import unnamed.ScreenInfo
import unnamed.LocationState
import unnamed.ServiceStateListener
import unnamed.SplashCancelListener
import unnamed.StartupCoroutine
import unnamed.SplashClickListener
import unnamed.SplashCoroutine
import unnamed.SplashErrorOps
import unnamed.SplashFadeListener
import unnamed.SplashPresenter
import unnamed.SplashPresenterCoroutine
import unnamed.SplashRouteContinuation
import unnamed.StartupFlags
import com.priravik.priravik.feature.login.LoginActivity
import unnamed.SplashResultCallback
import unnamed.SplashScreenAnalytics
import unnamed.SplashPermissionsSupplier as SplashScreenOps
import unnamed.SplashStartupCoroutine
import unnamed.SplashView
import unnamed.StartupCheckFlag
import unnamed.StatusEvent
import unnamed.TextMappers
import unnamed.DarkTheme as ThemeDark
import unnamed.LightTheme as ThemeLight
import unnamed.DataSourceRepository
import unnamed.BaseActivityAnalytics
import unnamed.ValueHolder
import unnamed.VpnDialogTracker

/**
 * Стартовый экран приложения
 */
open class SplashScreen : BaseActivity(), SplashView, ServiceStateListener, ComponentHost {

    @JvmField
    var injected = false
    /**
     * Backs generatedComponent(); localeManager casts that result to reach the app graph.
     */
    private val componentManager = ActivityComponent(this)

    init {
        // Registered in init, so the listener is in place before super.onCreate dispatches context
        // availability; the lateinit fields below, first of all splashPresenter, must be filled
        // before onCreate reads them.
        addOnContextAvailableListener(ActivityMembersInjector(this, 17))
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Read in onStop and onResume: once this is true, the activity finishes at its next stop or
     * resume.
     */
    var finishRequested = false
    @JvmField var canNavigate = true
    var isRetryEnabled = true
    /**
     * Main-looper handler that carries the redirect runnable; onDestroy drops every callback on
     * it, so no redirect fires after destruction.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Created on the first scheduleRedirect call and reused after that, so removeCallbacks can
     * find and drop the earlier posting of the same object.
     */
    var redirectRunnable: HideRunnable? = null

    /**
     *  Job обработчика pendingAction для возможности его отмены в onDestroy.
     */
    var pendingActionJob: Job? = null
    /**
     * Set by postAction and posted again by onStart while it is non-null, so an action that was
     * not finished survives a stop and start; onDestroy clears it.
     */
    var pendingAction: (() -> Any?)? = null
    var fallbackAction: (() -> Any?)? = null
    var pendingFlag = false

    /**
     * Job, отменяемый при получении конфигурации и в onDestroy.
     */
    var errorJob: Job? = null
    /**
     * Kept so that proceedStartup opens a new referrer connection only when none exists or the
     * existing one is not ready.
     */
    var installReferrerClient: InstallReferrerClient? = null
    /**
     * Injected before onCreate; onCreate attaches this activity to it first, and most startup
     * decisions read its settings, config and scopes.
     */
    lateinit var splashPresenter: SplashPresenter
    lateinit var checkShouldRedirectToLocalUseCase: CheckRedirectUseCase
    lateinit var splashScreenAnalytics: SplashScreenAnalytics
    lateinit var appSettings: AppEventTracker
    lateinit var getThemeUseCase: DataSourceRepository
    lateinit var splashEventTracker: EventTracker
    /** The navigator object the injector hands the splash (ByteStrings 12, as PreferencesActivity's); nothing reads it. */
    @JvmField var byteStrings: unnamed.ByteStrings? = null
    lateinit var remoteConfig: RemoteConfig
    lateinit var userSession: BaseActivityAnalytics
    lateinit var binding: ActivitySplashBinding
    /**
     * Makes openExternalLinks launch the external-links screen at most once per activity instance;
     * any later call falls through to checkRedirectToLocal.
     */
    var deepLinkHandled = false
    /**
     * The location-wait job started by checkVpnAndContinue; a new one starts only when this is
     * null or no longer active.
     */
    var vpnCheckJob: Job? = null
    /**
     * True while a status fade-in is running; hideStatus cancels the animations and clears it, and
     * showStatus starts no second fade-in while it is set.
     */
    var statusAnimating = false
    /**
     * True while the status row fades out; showStatus cancels that fade and clears it, and
     * hideStatus will not start a second fade-out while it is set.
     */
    var statusFadingOut = false

    val defaultFlags = lazy { PermissionItem }
    /**
     * Each of these lazies is built on its first read; checkVpnAndContinue reads
     * locationPermissionItem for the permission name it checks.
     */
    val notificationPermissionItem = lazy(SplashScreenOps(this, 10) as () -> PermissionItem)
    val locationPermissionItem = lazy(SplashScreenOps(this, 0) as () -> PermissionItem)
    val readPhonePermissionItem = lazy(SplashScreenOps(this, 1) as () -> PermissionItem)
    @JvmField val lazyLogoHolder = lazy(SplashScreenOps(this, 2) as () -> List<PermissionItem>)
    @JvmField val lazyStatusHolder = lazy(SplashScreenOps(this, 3) as () -> List<PermissionItem>)
    @JvmField val lazyRetryHolder = lazy(SplashScreenOps(this, 4) as () -> List<PermissionItem>)

    /**
     * All launchers are registered as field initializers, so registration happens while the
     * activity is being constructed, before it reaches STARTED, which the activity-result API
     * requires; each SplashResultCallback index selects the handler for that launcher's result.
     */
    @JvmField val postPermissionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ResultContract(2),
            SplashResultCallback(this, 0)
        ) as ActivityResultLauncher<Intent>

    @JvmField val settingsLauncher: ActivityResultLauncher<Unit> =
        registerForActivityResult(
            ResultContract(1),
            SplashResultCallback(this, 1)
        ) as ActivityResultLauncher<Unit>

    val locationLauncher: ActivityResultLauncher<Unit> =
        registerForActivityResult(
            ResultContract(3),
            SplashResultCallback(this, 2)
        ) as ActivityResultLauncher<Unit>

    /**
     * Launched by checkRedirectToLocal to open AppUpdateActivity.
     */
    val appUpdateLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ResultContract(2),
            SplashResultCallback(this, 3)
        ) as ActivityResultLauncher<Intent>

    /**
     * Launched at most once, by openExternalLinks, with the external-links intent.
     */
    val externalIntentLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ResultContract(2),
            SplashResultCallback(this, 4)
        ) as ActivityResultLauncher<Intent>

    // what the wait for a first location (CoroutineStepLambda2, SuspendTaskLambda2 12) reads.
    /** The location settings' resolution (a ResolvableApiException's intent); its result continues as the location settings screen's (SplashResultCallback 2). */
    val resolutionLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult(),
            SplashResultCallback(this, 2)
        )

    /** The settings check runs while no location is known yet. */
    val needsLocationCheck: Boolean get() = locationCenter.getLocation() == null

    /**
     * Built once on first use with the service monitor; locationHelper() hands out this same
     * instance every time.
     */
    private val startupLocation by lazy { StartupLocationHelper(this, serviceMonitor()) }

    fun locationHelper(): StartupLocationHelper = startupLocation

    /** The splash's presenter under the view-model name the install-referrer listener (MultiTaskHandler 10) reads. */
    fun getViewModel(): SplashPresenter = splashPresenter

    /** The wait for a location is over (with one, or null without): the redirect goes on unless the no-internet dialog holds it. */
    fun onStartupResult(result: StartupResult?) {
        // The result's value is not read here; with a location or without one, the same immediate
        // redirect runs.
        if (!isDialogShown("NO_INTERNET_ACCESS_DIALOG_TAG")) {
            scheduleRedirect(0L)
        }
    }

    /**
     * Reads binding, so this must not be called before onCreate has assigned it.
     */
    override fun statusView(): View = binding.statusLayout

    override fun screenInfo(): ScreenInfo = ScreenInfo("SplashScreenActivity")

    override fun showsConnectionErrors(): Boolean = false

    override fun onStatusEvent(event: StatusEvent) {}

    override fun onServiceStateChanged(state: LocationState) {
        // Only STOPPED is acted on; the listener is removed first so that later state changes
        // cannot trigger the redirect again.
        if (state == LocationState.STOPPED) {
            serviceMonitor().removeListener(this)

            if (!isDialogShown("NO_INTERNET_ACCESS_DIALOG_TAG")) {
                scheduleRedirect(0L)
            }
        }
    }

    override fun onConnectionChanged(state: ConnectionState?) {
        if (!isDialogShown("NO_INTERNET_ACCESS_DIALOG_TAG")) {
            // A null state delays the redirect by one second. Because scheduleRedirect replaces
            // any earlier posting, a non-null state arriving within that second cuts the wait to
            // zero.
            if (state == null) {
                scheduleRedirect(1000L)
            } else {
                scheduleRedirect(0L)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read again later in onCreate to decide whether the version text and the debug click
        // listener are shown.
        val debugFlag = DebugInfoFlag
        super.onCreate(savedInstanceState)

        // Lets content draw behind the status and navigation bars; the insets applied to the
        // version text and status row further down keep those views clear of the bars.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // When the theme is not dark, the light-bar flags are OR-ed in so that the bar icons are
        // drawn dark on the light background.
        if (!isDarkThemeUseCase.isDarkTheme()) {
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        // снимаем полупрозрачность статус-бара и панели навигации
        window.run {
            val lp = attributes
            // ANDs the flags with the inverse of both translucent flags, which clears those two
            // and leaves every other window flag as it was.
            lp.flags = lp.flags and (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION).inv()
        }

        // Runs after injection has filled splashPresenter and before the layout exists.
        splashPresenter.attachView(this, this)

        val view = layoutInflater.inflate(R.layout.activity_splash, null, false)
        // missingId always holds the id being looked up. If any lookup returns null, control falls
        // through to the throw at the end of the method, which names that id; for example, a
        // missing status_text is reported as R.id.status_text.
        var missingId = R.id.custom_logo
        val customLogo = ViewBindings.findChildViewById(view, R.id.custom_logo) as ImageView?
        if (customLogo != null) {
            missingId = R.id.flCustomLogoContainer
            val customLogoContainer = ViewBindings.findChildViewById(view, R.id.flCustomLogoContainer) as FrameLayout?
            if (customLogoContainer != null) {
                missingId = R.id.flRevealContainer
                val revealContainer = ViewBindings.findChildViewById(view, R.id.flRevealContainer) as FrameLayout?
                if (revealContainer != null) {
                    missingId = R.id.logo
                    val logo = ViewBindings.findChildViewById(view, R.id.logo) as ImageView?
                    if (logo != null) {
                        // The layout's root is cast to ConstraintLayout, so the inflated layout's
                        // root view must be one.
                        val root = view as ConstraintLayout
                        missingId = R.id.status_circular_progress
                        val statusProgress = ViewBindings.findChildViewById(view, R.id.status_circular_progress) as CustomProgressBar?
                        if (statusProgress != null) {
                            missingId = R.id.status_layout
                            val statusLayout = ViewBindings.findChildViewById(view, R.id.status_layout) as LinearLayout?
                            if (statusLayout != null) {
                                missingId = R.id.status_text
                                val statusText = ViewBindings.findChildViewById(view, R.id.status_text) as TextView?
                                if (statusText != null) {
                                    missingId = R.id.tvVersion
                                    val versionText = ViewBindings.findChildViewById(view, R.id.tvVersion) as TextView?
                                    if (versionText != null) {
                                        // The binding is assembled only after all nine views were
                                        // found, and every later use of binding relies on this.
                                        val newBinding = ActivitySplashBinding()
                                        newBinding.customLogo = customLogo
                                        newBinding.customLogoContainer = customLogoContainer
                                        newBinding.revealContainer = revealContainer
                                        newBinding.logo = logo
                                        newBinding.root = root
                                        newBinding.statusProgress = statusProgress
                                        newBinding.statusLayout = statusLayout
                                        newBinding.statusText = statusText
                                        newBinding.versionText = versionText
                                        binding = newBinding

                                        // When the content view is not applied, onCreate returns
                                        // here with binding set but with no listeners, insets or
                                        // analytics set up.
                                        if (!applyContentView(root)) {
                                            return
                                        }

                                        // The back-press callback is tied to this activity's
                                        // lifecycle, so it is removed with the activity.
                                        BackPressUtils.addCallback(backDispatcher(), this, SplashErrorOps(this, 0))

                                        if (splashPresenter.launcherSettings.isStatusHidden()) {
                                            binding.statusText.visibility = View.GONE
                                        }

                                        // A null or blank theme name, or any name not listed,
                                        // shows the default splash. Lowercasing lets "NewYear"
                                        // match "newyear".
                                        if (DialogFactory.isSeasonalSplashEnabled(buildConfiguration)) {
                                            val logoView = binding.logo
                                            val config = splashPresenter.appConfig.current
                                            var themeName: String? = if (config != null) config.splash.theme else null
                                            if (themeName == null || themeName.isBlank()) {
                                                themeName = null
                                            }
                                            // праздничный вариант заставки по названию темы
                                            val splashRes = when (themeName?.lowercase()) {
                                                "newyear" -> R.drawable.splash_new_year
                                                "8march" -> R.drawable.splash_8march
                                                "23feb" -> R.drawable.splash_23feb
                                                else -> R.drawable.splash
                                            }
                                            logoView.setImageResource(splashRes)
                                        }

                                        InsetsUtils.applyInsets(binding.versionText, InsetsHandlers(2))
                                        InsetsUtils.applyInsets(binding.statusLayout, InsetsHandlers(3))

                                        featureFlags()
                                        // The version text shows "branch - revision" only when the
                                        // debug flag is true and both build strings are non-blank;
                                        // in every other case the labelled block falls through and
                                        // hides the text.
                                        run showVersion@{
                                            if (DebugSettings.get(debugFlag) == true) {
                                                val branch = (buildConfiguration as AppInfoImpl).context
                                                    .getString(R.string.module_config_git_branch)
                                                if (!branch.isBlank()) {
                                                    val revision = (buildConfiguration as AppInfoImpl).context
                                                        .getString(R.string.module_config_git_revision)
                                                    if (!revision.isBlank()) {
                                                        val branchName = (buildConfiguration as AppInfoImpl).context
                                                            .getString(R.string.module_config_git_branch)
                                                        val revisionName = (buildConfiguration as AppInfoImpl).context
                                                            .getString(R.string.module_config_git_revision)
                                                        binding.versionText.text = "$branchName - $revisionName"
                                                        binding.versionText.visibility = View.VISIBLE
                                                        return@showVersion
                                                    }
                                                }
                                            }
                                            binding.versionText.visibility = View.GONE
                                        }

                                        val screenAnalytics = splashScreenAnalytics
                                        val launchIntent = intent
                                        val tracker = screenAnalytics.analytics
                                        val isFirstLaunch = screenAnalytics.launchChecker.shouldTrackFirstOpen()
                                        val empty = ""
                                        // Первое открытие
                                        if (isFirstLaunch) {
                                            // A missing remote value is parsed as an empty string;
                                            // a parse failure gives a null intent. In both cases
                                            // refId is null and the event is sent with an empty
                                            // initial_ref_id.
                                            val deepLink = runCatching {
                                                val link = screenAnalytics.remoteConfig.values["install_app_deeplink"]
                                                Intent.parseUri((link ?: "") as String, Intent.URI_INTENT_SCHEME)
                                            }.getOrNull()
                                            val refId = DeepLinkUtils.getRefId(deepLink)
                                            LayoutInflaterUtils.logEvent(
                                                "first_open_custom",
                                                mapOf("initial_ref_id" to (refId ?: "")),
                                                4,
                                                tracker
                                            )
                                        }
                                        // Logged on every onCreate, whether or not this is the
                                        // first launch.
                                        LayoutInflaterUtils.logEvent("pSplashScreenOpen", null, 6, tracker)

                                        val pushAnalytics = screenAnalytics.pushAnalytics
                                        // A missing or blank id becomes "0" and a missing type
                                        // becomes an empty string, so cUniversalPush is tracked on
                                        // every launch, not only launches from a notification.
                                        val notificationID = launchIntent?.getStringExtra("extraNotificationClickMessageId")
                                            ?.takeIf { !it.isBlank() } ?: "0"
                                        val messageType = launchIntent?.getStringExtra("extraNotificationClickMessageType") ?: ""
                                        pushAnalytics.tracker.track(
                                            AnalyticsEvent(
                                                4,
                                                "cUniversalPush",
                                                mapOf("id" to notificationID, "message_type" to messageType)
                                            )
                                        )

                                        featureFlags()
                                        // In debug builds only, the build configuration is logged
                                        // and the root becomes clickable, and only if the root is
                                        // visible at this point.
                                        if (DebugSettings.get(debugFlag) ?: false) {
                                            AppLog.log(this, "LOG_TAG", buildConfiguration.toString())
                                            val listener = SplashClickListener(this)
                                            if (binding.root.visibility == View.VISIBLE) {
                                                binding.root.isFocusable = true
                                                binding.root.isClickable = true
                                                binding.root.setOnClickListener(listener)
                                            }
                                        }

                                        // extras in external link
                                        val presenter = splashPresenter
                                        // The notification uuid, or an empty string when the extra
                                        // is absent, is handed over on every creation; onNewIntent
                                        // does the same for intents that arrive later.
                                        presenter.notificationHandler.handle(
                                            intent?.getStringExtra("extraNotificationUuid") ?: empty
                                        )
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the view lookups above returned null; missingId names the first
        // view that is absent.
        Errors.throwNpe("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onStart() {
        super.onStart()

        // The color setup runs only while neither logo view is visible. Because it makes the logo
        // visible, later onStart calls skip it unless both views are hidden again.
        if (binding.logo.visibility != View.VISIBLE && binding.customLogoContainer.visibility != View.VISIBLE) {
            binding.logo.visibility = View.VISIBLE

            // The splash color is resolved under a forced night configuration and a forced day
            // configuration, so both variants are known whatever mode is active now.
            val configDark = Configuration(resources.configuration)
            configDark.apply {
                uiMode = Configuration.UI_MODE_NIGHT_YES
            }
            val colorDark = createConfigurationContext(configDark).getColor(R.color.SplashScreenColor)

            val configLight = Configuration(resources.configuration)
            configLight.apply {
                uiMode = Configuration.UI_MODE_NIGHT_NO
            }
            val colorLight = createConfigurationContext(configLight).getColor(R.color.SplashScreenColor)

            val colorSys = getColor(R.color.SplashScreenColor)
            // setTheme is the color painted at once, and colorDesired is the color the reveal
            // moves to. Both start from defaults that the branches below may replace.
            var setTheme = colorDark

            val colorDesired = IntHolder(0)
            colorDesired.value = getColor(R.color.SplashScreenColor)

            val saveTheme = getThemeUseCase.execute() // текущая сохраненная тема
            val themeLight = ThemeLight

            // Only an explicitly saved Light or Dark changes the result; any other saved value
            // paints the current configuration's color, and no reveal follows.
            if (saveTheme == themeLight || saveTheme == ThemeDark) {
                /*
                   Состояние UiModeManager:
                   - 2 -> выставлена тема Dark
                   - 1 -> выставлена тема Light
                   иначе -> тема синхронизирована с системной.
                */
                val nightMode = getSystemService(UiModeManager::class.java)?.nightMode
                // Example: system night mode is forced on and the saved theme is Light. The root
                // is painted colorDark and colorDesired becomes colorLight, so a dark-to-light
                // reveal is posted.
                if (nightMode != UiModeManager.MODE_NIGHT_YES) {
                    if (nightMode != UiModeManager.MODE_NIGHT_NO) {
                        // In the system-following mode, the current configuration's night bit
                        // decides. At night, a saved Light reveals from dark to light; a saved
                        // Dark paints the system color and no reveal runs.
                        if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                            if (saveTheme == themeLight) {
                                colorDesired.value = colorLight
                            } else {
                                setTheme = colorSys
                            }
                        } else if (saveTheme != ThemeDark) {
                            setTheme = colorSys
                        } else {
                            colorDesired.value = colorDark
                            setTheme = colorLight
                        }
                    } else if (saveTheme != ThemeDark) {
                        setTheme = colorSys
                    } else {
                        colorDesired.value = colorDark
                        setTheme = colorLight
                    }
                } else if (saveTheme == themeLight) {
                    colorDesired.value = colorLight
                } else {
                    setTheme = colorSys
                }
            } else {
                setTheme = colorSys
            }

            binding.root.setBackgroundColor(setTheme)
            // The reveal is posted to the container's queue only when the two colors differ, so it
            // runs after the view is attached.
            if (colorDesired.value != setTheme) {
                binding.revealContainer.post(DispatchRunnable(5, this, colorDesired))
            }

            CoroutineLauncher.launch(this, null, null, SplashCoroutine(this, null, 2), 3)
        }

        val currentText = binding.statusText.text?.toString() ?: ""
        // An empty status text is seeded with the Connecting string so the status row never
        // appears blank.
        if (currentText.isEmpty()) {
            showStatus(strings().getString(R.string.Connecting))
        }
        // showStatus already hides the row while the no-internet dialog is shown; this call
        // re-runs the show animation logic with the current text.
        if (!isDialogShown("NO_INTERNET_ACCESS_DIALOG_TAG")) {
            showStatus(binding.statusText.text?.toString() ?: "")
        }

        featureFlags()
        // With the startup-check flag on, the VPN and location path runs; otherwise the presenter
        // runs its own startup task in its scope.
        if (DebugSettings.get(StartupCheckFlag) == true) {
            checkVpnAndContinue(false)
        } else {
            val presenter = splashPresenter
            val callback = StartupCoroutine(this, null, 4)
            CoroutineLauncher.launch(presenter.scope(), null, null, PresenterTask(presenter, callback, null, 29), 3)
        }

        // A pending action left from an earlier start is posted again; postAction ignores it if
        // its job is still active.
        pendingAction?.let { action ->
            postAction(action)
        }
    }

    override fun onStop() {
        super.onStop()
        if (finishRequested) {
            finish()
        }
    }

    override fun onDestroy() {
        val screenAnalytics = splashScreenAnalytics
        // отправка списка выданных опасных разрешений
        runCatching {
            val tracker = screenAnalytics.analytics
            val pm: PackageManager? = packageManager
            val requestedPermissions = pm
                ?.getPackageInfo((screenAnalytics.appInfo as AppInfoImpl).packageName(), PackageManager.GET_PERMISSIONS)
                ?.requestedPermissions
            val grantedPermissions: String? = if (requestedPermissions != null) {
                val permissionInfos = ArrayList<PermissionInfo>()
                // Each requested permission is resolved on its own; one that the package manager
                // cannot resolve is skipped instead of failing the report.
                for (permission in requestedPermissions) {
                    val info = runCatching {
                        packageManager.getPermissionInfo(permission, PackageManager.GET_META_DATA)
                    }.getOrNull()
                    if (info != null) {
                        permissionInfos.add(info)
                    }
                }
                val granted = ArrayList<PermissionInfo>()
                for (info in permissionInfos) {
                    // On API 28 and later the base protection comes from the helper; earlier
                    // versions mask protectionLevel with PROTECTION_MASK_BASE. Only dangerous
                    // permissions pass.
                    val protection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        PermissionApi28.getProtection(info)
                    } else {
                        info.protectionLevel and PermissionInfo.PROTECTION_MASK_BASE
                    }
                    if (protection == PermissionInfo.PROTECTION_DANGEROUS) {
                        val result = runCatching { ContextPermissions.check(this, info.name) }.getOrNull()
                        // A check that throws counts as not granted, so only permissions
                        // positively granted reach the list.
                        if (result == null || result != PackageManager.PERMISSION_GRANTED) {
                            continue
                        }
                        granted.add(info)
                    }
                }
                // Names are joined with ", "; when the requested list is null, the event is still
                // sent, with an empty name_permission.
                granted.joinToString(", ", transform = TextMappers(9))
            } else {
                null
            }
            tracker.track(AnalyticsEvent(4, "userPermission", mapOf("name_permission" to (grantedPermissions ?: ""))))
        }

        // The cleanup runs before super.onDestroy: the listener is removed, the handler's redirect
        // is dropped, both jobs are cancelled and pendingAction is cleared, so nothing is resumed
        // later.
        serviceMonitor().removeListener(this)

        mainHandler.removeCallbacksAndMessages(null)

        pendingActionJob?.cancel(null)
        errorJob?.cancel(null)
        pendingAction = null

        super.onDestroy()
    }

    override fun onNewIntent(intentArg: Intent) {
        super.onNewIntent(intentArg)
        val presenter = splashPresenter
        // Gives a later notification tap the same uuid handling that onCreate gives the launching
        // intent, with an empty string when the extra is absent.
        presenter.notificationHandler.handle(intentArg.getStringExtra("extraNotificationUuid") ?: "")
    }

    override fun onResume() {
        super.onResume()
        // Together with onStop, a finish request is honoured at whichever of the two comes next.
        if (finishRequested) {
            finish()
        }
    }

    /**
     * Acts as a debounce: the earlier posting is removed before posting again, so the last call
     * decides the timing. For example, scheduleRedirect(2000) followed by scheduleRedirect(0) runs
     * the runnable once, at once.
     */
    fun scheduleRedirect(delay: Long) {
        var runnable = redirectRunnable
        if (runnable == null) {
            runnable = HideRunnable(this, 21)
            redirectRunnable = runnable
        }
        mainHandler.removeCallbacks(runnable)
        mainHandler.postDelayed(runnable, delay)
    }

    /**
     * The update screen opens when a local redirect is wanted or the config requires an update;
     * the extra tells that screen which case applies. For example, no redirect but a required
     * update launches the screen with false.
     */
    fun checkRedirectToLocal(config: Descriptor) {
        val shouldRedirect = checkShouldRedirectToLocalUseCase.execute(
            SplashScreenOps(this, 5),
            SplashScreenOps(this, 6)
        )
        // Only when neither holds does startup continue in this activity.
        if (!shouldRedirect && !config.updateRequired) {
            proceedStartup(config)
        } else {
            // экран обновления, он же выполняет переход на локальную версию
            appUpdateLauncher.launch(
                Intent(
                    this,
                    AppUpdateActivity::class.java
                ).putExtra("EXTRA_REDIRECT_TO_LOCAL", shouldRedirect)
            )
        }
    }

    /**
     * Suspends while the links load. Null links, an empty list or links already handled all
     * continue to checkRedirectToLocal.
     */
    suspend fun openExternalLinks(config: Descriptor) {
        val links = splashPresenter.externalLinks.load()
        val listExt = links?.items ?: emptyList()

        if (links != null && listExt.isNotEmpty() && !deepLinkHandled) {
            deepLinkHandled = true
            externalIntentLauncher.launch(
                DialogFactory.externalLinksIntent(
                    this,
                    LaunchSource.EXTERNAL,
                    listExt,
                    links.extras
                )
            )
        } else {
            checkRedirectToLocal(config)
        }
    }

    fun postAction(function: () -> Any?) {
        // The status row is hidden at once, without animation, whether or not the new action is
        // accepted.
        hideStatus(false)

        val job = pendingActionJob
        // While an earlier action's job is active, the new function is dropped and pendingAction
        // keeps the earlier one.
        if (job != null && job.isActive) {
            return
        }
        pendingAction = function
        pendingActionJob = CoroutineLauncher.launch(
            this,
            null,
            null,
            CoroutineStepLambda(this, function, null, 0),
            3
        )
    }

    /**
     * Reads the install_referrer config value, where a missing key counts as false. While it is
     * false, a referrer connection is opened; a throwing connection and missing Play Services both
     * report the referrer as unavailable.
     */
    fun proceedStartup(config: Descriptor) {
        val configValues = splashPresenter.configRepository.state.value.config.value
        val referrerHandled = configValues.values["install_referrer"] ?: false

        if (!(referrerHandled as Boolean)) {
            if (PlayServices.isAvailable(applicationContext)) {
                val client = installReferrerClient
                // A new client is built only when none exists or the existing one is not ready, so
                // repeated calls do not stack connections.
                if (client == null || !client.isReady) {
                    val newClient = InstallReferrerClient.newBuilder(applicationContext).build()
                    installReferrerClient = newClient
                    val listener = InstallListener(this@SplashScreen, 10)
                    if (newClient != null) {
                        try {
                            newClient.startConnection(listener)
                        } catch (e: Throwable) {
                            SplashPresenter.onInstallReferrerUnavailable(splashPresenter)
                        }
                    }
                }
            } else {
                SplashPresenter.onInstallReferrerUnavailable(splashPresenter)
            }
        }

        // Without a user, the no-user route is posted; otherwise the posted action carries whether
        // the user is registered.
        if (!config.hasUser) {
            postAction(SplashScreenOps(this, 7))
        } else {
            postAction(PendingAction(1, this, config.user.isRegistered))
        }
    }

    /** Set once the no-user route has been launched (SplashPermissionsSupplier kind 7). */
    var startupLaunched = false

    /** The no-user route: sign-in, by the default route of SplashRouteContinuation kind 3. */
    suspend fun proceedStartup() {
        // Runs the route continuation with the login intent as its target.
        SplashRouteContinuation(StartupFlags(true), false, Intent(this, LoginActivity::class.java), this).invoke(this)
    }

    fun hideStatus(animated: Boolean) {
        // Any running show animation is cancelled on all three views first, so a fade-in cannot
        // undo the hide.
        if (statusAnimating) {
            binding.statusLayout.animate()?.cancel()
            binding.statusText.animate()?.cancel()
            binding.statusProgress.animate()?.cancel()
            statusAnimating = false
        }
        if (animated) {
            // The fade-out starts only when none is already running and the row is not yet
            // transparent; in every animated case the method returns without setting alpha
            // directly.
            if (!statusFadingOut && binding.statusLayout.alpha != 0.0f) {
                binding.statusLayout.animate()?.cancel()
                statusFadingOut = true
                binding.statusLayout.animate()?.alpha(0.0f)?.setDuration(300L)?.setListener(SplashFadeListener(this, 0))?.start()
                return
            }
            return
        }
        // The non-animated path sets the alpha at once and clears the fade-out flag.
        binding.statusLayout.alpha = 0.0f
        statusFadingOut = false
    }

    fun onConfigLoaded(config: Descriptor?) {
        // A non-null config cancels errorJob and closes the network-error dialog before the next
        // startup step is launched; a null config shows the reconnecting state.
        if (config != null) {
            errorJob?.cancel(null)
            hideDialog("NETWORK_ERROR_DIALOG_TAG")
            CoroutineLauncher.launch(
                this,
                null,
                null,
                CoroutineStepLambda(this, config, null, 1),
                3
            )
        } else {
            showReconnecting()
        }
    }

    /**
     * Shows the Reconnecting text and tries the redirect again after two seconds.
     */
    fun showReconnecting() {
        showStatus(strings().getString(R.string.Reconnecting))
        scheduleRedirect(2000L)
    }

    fun showStatus(background: String) {
        // The text is always updated, even when the row is then hidden for the no-internet dialog,
        // so it is current when the row shows again.
        binding.statusText.text = background
        if (isDialogShown("NO_INTERNET_ACCESS_DIALOG_TAG")) {
            hideStatus(true)
            return
        }
        // A running fade-out is cancelled so the show below is not overridden by it.
        if (statusFadingOut) {
            binding.statusLayout.animate()?.cancel()
            statusFadingOut = false
        }
        if (!statusAnimating) {
            // When the text and progress are fully opaque, only the row's own alpha matters: if it
            // is already 1 nothing happens; otherwise the row fades in over 300 ms.
            if (!(binding.statusText.alpha != 1.0f || binding.statusProgress.alpha != 1.0f)) {
                if (binding.statusLayout.alpha == 1.0f) {
                    return
                } else {
                    binding.statusLayout.animate()?.cancel()
                    statusAnimating = true
                    binding.statusLayout.animate()?.alpha(1.0f)?.setDuration(300L)?.setListener(SplashFadeListener(this, 1))?.start()
                    return
                }
            }
            binding.statusText.animate()?.cancel()
            statusAnimating = true
            // Otherwise the text fades in over 700 ms after a five-second delay, and
            // statusAnimating stays set until the listener or hideStatus clears it.
            binding.statusText.animate()?.setDuration(700L)?.alpha(1.0f)?.setStartDelay(5000L)?.setListener(SplashFadeListener(this, 3))
        }
    }

    fun checkVpnAndContinue(skipVpnCheck: Boolean) {
        // Does nothing once pendingActionJob has ever been assigned, even if that job has
        // finished.
        if (pendingActionJob == null) {
            if (splashPresenter.vpnDetector.isVpnActive() && !skipVpnCheck) {
                // The holder is shared by the dialog action and the cancel listener, so both can
                // reach the job that is created only after the dialog is built.
                val jobHolder = ValueHolder(0)
                val presenter = splashPresenter
                val fIssue = DispatchTask(27, jobHolder, this)

                val startupSteps = presenter.vpnWarningAnalytics
                // Mode 1 builds the soft warning and mode 2 the hard one, each with a lifecycle
                // tracker; any other mode gives null.
                val dialogFragment: AlertDialogFragment? = when (presenter.vpnWarningSetting.mode()) {
                    1 -> {
                        val action = DialogActionWrapper(fIssue, 12)
                        DialogFactory.create(ComponentHostOps(4, startupSteps, action)).also { fragment ->
                            fragment.lifecycle.addObserver(VpnDialogTracker(startupSteps, "vpn_warning_soft", fragment))
                        }
                    }
                    2 -> {
                        DialogFactory.create(ActionHandler(startupSteps, 18)).also { fragment ->
                            fragment.lifecycle.addObserver(VpnDialogTracker(startupSteps, "vpn_warning_hard", fragment))
                        }
                    }
                    else -> null
                }

                // With no dialog to show, the method runs again with the VPN check skipped.
                if (dialogFragment == null) {
                    checkVpnAndContinue(true)
                    return
                }

                val validVPNStatusJob = CoroutineLauncher.launch(CoroutineHelper.scopeOf(this), null, null, SplashCoroutine(this, null, 3), 3)
                jobHolder.value = validVPNStatusJob

                ColorUtils.show(this, dialogFragment, "VPN_DIALOG_TAG")

                // The cancel listener is set after show, on the dialog the fragment holds at that
                // moment.
                dialogFragment.dialog?.setOnCancelListener(SplashCancelListener(jobHolder, this))
            } else {
                val presenter = splashPresenter
                CoroutineLauncher.launch(
                    presenter.scope(),
                    null,
                    null,
                    SplashPresenterCoroutine(presenter, null, 3),
                    3
                )
                // When tracking is enabled and its service is running, the startup coroutine takes
                // over and no redirect is scheduled here.
                if (LayoutInflaterUtils.isTrackingEnabled(presenter.appConfig.current) && TrackingService.isRunning(presenter.context)) {
                    CoroutineLauncher.launch(
                        this,
                        null,
                        null,
                        SplashStartupCoroutine(this, null, 1),
                        3
                    )
                    return
                }

                val currentSpec = locationPermissionItem.value

                // With the location permission granted but no location yet, a wait starts only if
                // none is active and this activity is not already a service listener. If either
                // holds, nothing is scheduled here, and the redirect is left to the running wait
                // or the listener callback.
                if (isPermissionGranted(currentSpec.permission) && locationCenter.getLocation() == null) {
                    val job = vpnCheckJob
                    if ((job == null || !job.isActive) && !serviceMonitor().hasListener(this)) {
                        vpnCheckJob = CoroutineLauncher.launch(
                            this,
                            null,
                            null,
                            CoroutineStepLambda2(this, null),
                            3
                        )
                        return
                    }
                } else if (!isDialogShown("NO_INTERNET_ACCESS_DIALOG_TAG")) {
                    scheduleRedirect(0L)
                }
            }
        }
    }

    override fun onRequestError(e: Exception) {
        // A ping-redirect error opens its URL only if some activity can resolve the view intent.
        // It then tracks the error and shows the no-internet dialog, whose tag makes the other
        // handlers hold their redirects.
        if (e is PingRedirectException) {
            val targetUrl: String? = e.redirectUrl

            if (!targetUrl.isNullOrEmpty()) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl))

                if (null != intent.resolveActivity(packageManager)) {
                    startActivity(intent)
                }
            }

            val fragment = DialogFactory.create(SplashErrorOps(this, 1))
            baseActivityAnalytics.tracker.track(
                AnalyticsEvent(
                    4,
                    "wNotification",
                    mapOf("code" to "ping_redirect_error", "channel" to "LocalDialog")
                )
            )
            ColorUtils.show(this, fragment, "NO_INTERNET_ACCESS_DIALOG_TAG")
            return
        }
        // Any other request error shows the reconnecting state and retries in two seconds.
        showReconnecting()
    }

    /** The app's language setting (the app graph's AccountRepository): the language screen's result is applied to it. */
    fun localeManager(): AccountRepository =
        (generatedComponent() as AppComponent2).parentComponent.accountRepositoryProvider.get()
}
