package com.priravik.priravik.feature.main

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.priravik.feature.widget.PriravikProgressBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.pyaterochka.client.R
import unnamed.AccountSession
import unnamed.ActiveOrderHolder
import unnamed.ActivityComponentHolder
import unnamed.ActivityMainV2Binding
import unnamed.AppEnvironment
import unnamed.AppLaunchTracker
import unnamed.BaseActivityAnalytics
import unnamed.ConnectivityMonitor
import unnamed.CredentialsStore
import unnamed.DebugSettings
import unnamed.DialogAnalytics
import unnamed.FeatureFlags
import unnamed.FeatureToggles
import unnamed.GeneratedComponentOwner
import unnamed.HostResolverImpl
import unnamed.IsDarkThemeUseCase
import unnamed.KasproFeatureConfigurator
import unnamed.LocalizedStringResolver
import unnamed.LocationCenter
import unnamed.ObjectListWrapper
import unnamed.SocketMessagesInteractor
import unnamed.DeepLinkStore
import unnamed.MainActivityAnalytics
import unnamed.PreferenceStore

/**
 * The main screen: hosts the order panel (OrderPanelFragment / OrderServiceFragment) in the nav
 * host R.id.fragment_container, under the bottom tabs order, trips, favourites and menu.
 * SplashScreen, app links and the tracking service open it.
 */
open class MainActivityV2 : AppCompatActivity(), GeneratedComponentOwner, unnamed.MainView, unnamed.MainHost, unnamed.MainStartState {

    /** The screen's component (ActivityMembersInjector case 3 reads it). */
    private val componentManager by lazy { ActivityComponentHolder(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /** The order panel's shared view models come from the screen's own factory (MainScreenViewModels). */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
            this, MainScreenViewModels(this, super.defaultViewModelProviderFactory))

    init {
        addOnContextAvailableListener(unnamed.ActivityMembersInjector(this, 3))
    }

    /** Set once ActivityMembersInjector has filled the fields below. */
    @JvmField var initialized = false

    // Filled by ActivityMembersInjector case 3, typed as the app component provides them.
    lateinit var sessionInfo: AccountSession
    lateinit var buildConfiguration: AppEnvironment
    lateinit var socketMessagesInteractor: SocketMessagesInteractor
    lateinit var memoryCache: ActiveOrderHolder
    lateinit var viewModelHolder: HostResolverImpl
    lateinit var locationCenter: LocationCenter
    lateinit var debugManager: DebugSettings
    lateinit var stringManager: LocalizedStringResolver
    lateinit var imageLoader: coil.ImageLoader
    lateinit var appLaunchManager: AppLaunchTracker
    lateinit var isDarkThemeUseCase: IsDarkThemeUseCase
    lateinit var getUserUseCase: CredentialsStore
    lateinit var legacyLoginDataHolder: FeatureFlags
    lateinit var dialogManager: ConnectivityMonitor
    lateinit var clock: FeatureToggles
    lateinit var eventTracker: ObjectListWrapper
    lateinit var baseActivityAnalytics: BaseActivityAnalytics
    lateinit var defaultDialogAnalytics: DialogAnalytics
    lateinit var kasproFeatureConfigurator: KasproFeatureConfigurator

    /** The wallet cards of the menu (ScreenStateHandler 12) go through the wallet configurator. */
    fun getOrderCardController(): KasproFeatureConfigurator = kasproFeatureConfigurator

    lateinit var binding: ActivityMainV2Binding

    /** The screen's analytics (ActivityMembersInjector); the menu tracks through it too. */
    lateinit var mainActivityAnalytics: MainActivityAnalytics

    fun getMenuAnalytics(): MainActivityAnalytics = mainActivityAnalytics

    /** The screen's analytics as the favorites screen reads them. */
    fun analytics(): MainActivityAnalytics = mainActivityAnalytics

    /** The rider signed in in this run (the Hello's answer, null before one): the main screen's start and link handler read it. */
    override val loginUseCase = unnamed.FlowUseCase { (generatedComponent() as unnamed.AppComponent2).parentComponent.userRepositoryProvider.get().observe() }

    /** The onboarding step initMainScreen reads first: the first commit holds no source of it (the profile's is read next). */
    override val onboardingUseCase = unnamed.FlowUseCase { kotlinx.coroutines.flow.emptyFlow() }

    /** The screen's view model (ActivityMembersInjector: a MainScreenViewModel, read by getMainPresenter()). */
    @JvmField var mainPresenter: Any? = null

    /** The order tab; order preparation shows under it. */
    val orderTabId = R.id.navigation_order
    val orderPreparationTabId = R.id.navigation_order_preparation

    /** The in-app web page the menu opens its links in (WebViewFragment, arguments from WebViewRequest). */
    val webPageDestination = R.id.navigation_web_page

    /** The app's preferences (ActivityMembersInjector): its params go with the links the menu opens. */
    lateinit var preferencesStore: PreferenceStore

    /** The live chat check (ActivityMembersInjector: LiveChatAvailability); the support item reads it. */
    @JvmField var loadingJob: Any? = null

    /** Opens the preferences and trip screens from the menu and from trip links. */
    var preferencesLauncher: ActivityResultLauncher<Intent>? = null
    var tripLauncher: ActivityResultLauncher<Intent>? = null

    private var panelExpanded = false

    /** Actions handed in while the screen is not resumed; they run at the next onResume. */
    private val pendingActions = ArrayList<Runnable>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back on the main screen (MainActivityCallback 0); the tabs' own back stacks, added later, go first.
        onBackPressedDispatcher.addCallback(this, object : androidx.activity.OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = unnamed.MainActivityCallback(this@MainActivityV2, 0).invoke(this)
        })
        binding = ActivityMainV2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(binding.root, unnamed.MainActivityCallbacks(this, 0))
        // the bottom tabs open their destinations of nav_main (the trips tab its TripsFragment).
        androidx.navigation.ui.NavigationUI.setupWithNavController(binding.bottomNavigation, (supportFragmentManager.findFragmentById(R.id.fragment_container) as androidx.navigation.fragment.NavHostFragment).navController)
        // The preferences' result recreates the screen when asked to (restart_activity); the trip screen's opens the trips tab (MainActivityCallbacks).
        preferencesLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), unnamed.MainActivityCallbacks(this, 0))
        tripLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), unnamed.MainActivityCallbacks(this, 1))
        // The launcher-icon work for the rider whose profile the main screen opens with.
        val app = (generatedComponent() as unnamed.AppComponent2).parentComponent
        unnamed.ChangeIconScheduler(applicationContext, lazy { unnamed.ProfileRepository(app.userRepositoryProvider.get()) }, lazy { app.featureTogglesProvider.get() }).schedule(lifecycleScope)
        // The main screen's start (SuspendStateDispatcher.initMainScreen: the order tab, and the onboarding when a step is
        // pending); then a link that started the app (handed on by the splash, extraOverrideAnimation) goes to its screen
        // through the main screen's link handler (handleAuthDeepLink), which opens it in the app's link handlers.
        val startLink = intent.data?.takeIf { intent.getBooleanExtra("extraOverrideAnimation", false) }
        lifecycleScope.launch {
            unnamed.SuspendStateDispatcher(null, 0).initMainScreen(this@MainActivityV2, this@MainActivityV2)
            startLink?.let { unnamed.SuspendStateDispatcher(null, 0).handleAuthDeepLink(this@MainActivityV2, this@MainActivityV2, it) }
        }
        // The links the main screen takes itself (those with a query: a geo: link has none).
        val link = intent.data?.takeIf { startLink == null && it.isHierarchical }
        // A link to one of the tabs (action=tab: the create-order push's, the payment panel's) selects it.
        link?.takeIf { it.getQueryParameter("action") == "tab" }?.let { unnamed.MainViewSteps.run(lifecycleScope, this, unnamed.SuspendActionContinuation(it, null, 3)) }
        // An order link (AppLinkRouteJob: the app's own "order", a booking or a maps link) selects the order tab and puts its route into the order (UploadFileLambda runs UriHandlerSuspendLambda through the view model's upload).
        link?.let { uri -> listOf("order", "booking.rides.example", "gmm1").indexOf(uri.host).takeIf { it >= 0 }?.let { unnamed.MainViewSteps.run(lifecycleScope, this, unnamed.UploadFileLambda(getMainPresenter(), uri.toString(), uri, null, it)) } }
        // A link's action (AppLinkRouteJob: account, tariff, payment, time ...) goes to the order panel (OrderPanelObserver 6).
        link?.let { uri -> uri.getQueryParameter("action")?.let { androidx.lifecycle.ViewModelProvider(this)[unnamed.OrderViewModel3::class.java].onlyBuildingsMode.value = it to uri } }
    }

    // The view model runs its view steps on this screen while it is started (NavigationEventHandler).
    override fun onStart() {
        super.onStart()
        (mainPresenter as? unnamed.MainViewHost)?.attachView(this)
    }

    override fun onStop() {
        (mainPresenter as? unnamed.MainViewHost)?.attachView(null)
        super.onStop()
    }

    /** A started trip shows the trips tab; a finished or cancelled one the order tab. */
    override fun onTripStarted() = openTrips()

    override fun onTripFinished() = openOrder()

    override fun onTripCancelled(event: unnamed.MainTripEvent) = openOrder()

    /** A deep link the view model hands on opens in the app's own link handlers. */
    override fun openDeepLink(url: String) {
        unnamed.ScreenLauncher.openUrl(this, url, null, true)
    }

    override fun onResume() {
        super.onResume()
        val actions = ArrayList(pendingActions)
        pendingActions.clear()
        actions.forEach { it.run() }
    }

    /** False once the screen is finishing or has saved its state, when a navigation would be lost. */
    fun canNavigate(): Boolean = !isFinishing && !supportFragmentManager.isStateSaved

    /** The query params added to the links the screen opens. */
    fun getUrlParams(): DeepLinkStore = preferencesStore

    /** Runs [action] now when the screen is resumed, else at its next onResume. */
    fun runAction(action: Runnable) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            action.run()
        } else {
            pendingActions.add(action)
        }
    }

    fun tripsTabId(): Int = R.id.navigation_trips

    fun openTrips() {
        binding.bottomNavigation.selectedItemId = tripsTabId()
    }

    fun openFavorites() {
        binding.bottomNavigation.selectedItemId = R.id.navigation_favorites
    }

    fun openMenu() {
        binding.bottomNavigation.selectedItemId = R.id.navigation_menu
    }

    fun openOrder() = selectOrderTab(null)

    /** The way back from the menu to the main (order) screen. */
    fun showMainScreen() = selectOrderTab(null)

    fun showOrderScreen(navController: NavController?) = selectOrderTab(navController)
    /** A favourite address opened (FavoritesFragmentActions 7): back to the order tab, which takes it. */
    fun showFavorite(navController: NavController?) = selectOrderTab(navController)

    /**
     * Selects the order tab. With a nav controller, [destinationId] (an order screen of the graph)
     * then replaces what the host shows.
     */
    fun selectOrderTab(navController: NavController?, destinationId: Int = orderTabId) {
        binding.bottomNavigation.selectedItemId = orderTabId
        navController?.navigate(destinationId, null, NavOptions.Builder().setPopUpTo(navController.graph.id, true).build())
    }

    /** Selects the order tab, then runs [then] (a link's step: UriHandlerSuspendLambda's TabSelectLambda). */
    fun selectOrderTab(then: Runnable) {
        selectOrderTab(null)
        then.run()
    }

    /** Shows [count] on the tab of [item], or hides its badge. */
    fun updateBadge(item: MenuItem, show: Boolean, count: Int) {
        val badge = binding.bottomNavigation.getOrCreateBadge(item.itemId)
        badge.isVisible = show
        if (show) badge.number = count
    }

    fun isPanelExpanded(): Boolean = panelExpanded

    /** What the order screens' bottom sheet did (ServiceAction): the panel counts as expanded while it is open (inferred). */
    fun handleUiState(action: unnamed.ServiceAction?) {
        setPanelExpanded(action is unnamed.ServiceActionOpen)
    }

    fun setPanelExpanded(expanded: Boolean) {
        panelExpanded = expanded
    }

    /** The loader over the screen (ActionSuspendLambda 6/7: while a city is being selected), added over its views on first use. */
    val progressBar by lazy {
        PriravikProgressBar(this).also {
            (window.decorView as ViewGroup).addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    fun showProgress(message: String?) = progressBar.show(this, message)

    fun hideProgress() = progressBar.hide(this)

    fun getStrings(): LocalizedStringResolver = stringManager

    /**
     * The order service screen's full-screen mode (OrderServiceActionHandler 21) and its drawer lock
     * (OrderServiceFragment.onDestroyView): this screen's navigation is its bottom tabs, hidden while
     * the order screen is full screen and shown again when the lock is lifted (inferred).
     */
    fun setFullscreenMode(fullscreen: Boolean, animate: Boolean) {
        binding.bottomNavigation.visibility = if (fullscreen) View.GONE else View.VISIBLE
    }

    fun enableDrawerLayoutLockMode(enabled: Boolean, animate: Boolean) = setFullscreenMode(!enabled, animate)

    companion object {
        const val DEFAULT_ZERO = 0
    }
}

fun MainActivityV2.getMainActivityAnalytics(): MainActivityAnalytics = mainActivityAnalytics

/** The menu's analytics are the screen's. */
fun MainActivityV2.getMenuAnalytics(): MainActivityAnalytics = mainActivityAnalytics
