package unnamed

import android.content.Context
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.findNavController
import com.pyaterochka.client.R
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.main.getMainPresenter
import com.priravik.priravik.feature.splash.SplashScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Routes trip, login and deep-link events to the owner's view.
 */
class NavigationEventHandler(private val owner: MainScreenViewModel) : Function2<Any?, Any?, Any?>, Function1<Any?, Any?> {
    private var kind = 0

    /** The form MainScreenViewModel builds it in (kinds 0: its state, 1: its clock, 3: a session step). */
    constructor(owner: MainScreenViewModel, completion: Any?, kind: Int) : this(owner) {
        this.kind = kind
    }

    /**
     * A step of the main screen's flows: a FlowOperator's item with its completion. Kind 0 hands the
     * state flow's item to the handler of its type; kind 1's clock ticks (milliseconds) fit no handler
     * here and complete at once.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?, completion: Any?): Any? {
        val step: suspend () -> Any? = { if (kind == 0) handleState(value); Unit }
        return step.startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)
    }

    /** The session step (kind 3, once signed in): the main screen's view is brought up to date. */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(completion: Any?): Any? {
        val step: suspend () -> Any? = { owner.runOnView(owner.scope) { view -> handleMainActivity(view) }; Unit }
        return step.startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)
    }

    private suspend fun handleState(value: Any?) {
        when (value) {
            is MainTripEvent -> handleTripsEvent(value)
            is Descriptor -> handleLoginRequired(value)
            is String -> handleDeepLink(value)
        }
    }

    suspend fun handleTripsEvent(event: MainTripEvent) {
        when (event) {
            is MainTripEvent.Started -> {
                owner.runOnView(owner.scope) { view -> view.onTripStarted() }
            }
            is MainTripEvent.Finished -> {
                owner.runOnView(owner.scope) { view -> view.onTripFinished() }
            }
            is MainTripEvent.Cancelled -> {
                owner.runOnView(owner.scope) { view -> view.onTripCancelled(event) }
            }
        }
    }

    suspend fun handleMainActivity(view: MainView) {
        // Throws ClassCastException if the view is not a MainActivityV2.
        val activity = view as MainActivityV2
        activity.tripsTabId()

        // The refresh is launched on IO and not awaited, so the tab logic below runs without
        // waiting for it.
        owner.scope.launch(Dispatchers.IO) { owner.refreshState() }

        // The start destination is only adjusted while the order tab is selected.
        if (activity.binding.bottomNavigation.selectedItemId == R.id.navigation_order) {
            val navController = activity.findNavController(R.id.fragment_container)

            // id of the innermost start destination of the graph
            val curDestinationId = generateSequence<NavDestination>(navController.graph) { destination ->
                (destination as? NavGraph)?.let { graph -> graph.findNode(graph.startDestinationId) }
            }.last().id
            // tripsVisible decides which order screen becomes the start destination.
            val destinationId = if (BundleUtils.isTrue(activity.getMainPresenter().tripsVisible)) {
                R.id.navigation_order
            } else {
                R.id.navigation_order_service
            }
            // Skipped when the innermost start destination already matches, so the graph is not
            // reset and the tab is not reselected for nothing.
            if (curDestinationId != destinationId) {
                navController.graph.setStartDestination(destinationId)
                activity.binding.bottomNavigation.post {
                    activity.selectOrderTab(navController, destinationId)
                }
            }
        }
    }

    suspend fun handleLoginRequired(event: Descriptor) {
        val context: Context = owner.context

        owner.runOnView(owner.scope) { view -> handleMainActivity(view) }

        // The login dialog is only logged when the flag is false and neither the login screen nor
        // the splash screen is showing.
        if (!event.flag &&
                !AppUtils.isActivityShown(context, LoginActivity::class.java) &&
                !AppUtils.isActivityShown(context, SplashScreen::class.java)) {

            val settings = owner.settings.get()

            owner.analytics.log("LOGIN", ShowLoginDialog(settings, loginRequired = true))
        }
    }

    suspend fun handleDeepLink(url: String) {
        owner.runOnView(owner.scope) { view -> view.openDeepLink(url) }
    }

    suspend fun handleVehicleLoaded(vehicle: TimerEntry) {
        owner.tripsVisible = RouteOptions.build(vehicle)
    }
}

// The names the handlers read: the view model's scope and attached view, the refresh of
// its trips, the tracker its events go to, and the login descriptor's flag (whether a user is signed in).
private val MainScreenViewModel.scope: CoroutineScope get() = scope()

private fun MainScreenViewModel.runOnView(scope: CoroutineScope, block: suspend (MainView) -> Unit) {
    val view = view ?: run {
        // a step while the started screen is stopped waits for its return (MainScreenViewModel.attachView).
        if (viewAttachedOnce) pendingViewStep = Runnable { runOnView(scope, block) }
        return
    }
    scope.launch(Dispatchers.Main) { block(view) }
}

private suspend fun MainScreenViewModel.refreshState() = orderRepository.refreshTrips(true)

private val MainScreenViewModel.analytics: AnalyticsTracker get() = repository

private fun AnalyticsTracker.log(name: String, event: ShowLoginDialog) =
    track(AnalyticsEvent(name, mapOf("login_required" to event.loginRequired, "first_open" to event.settings.firstOpen)))

private fun AppLaunchTracker.get(): AppLaunchTracker = this

private val Descriptor.flag: Boolean get() = hasUser

/** The login dialog's analytics event: the launch settings it is shown under, and whether a login is required. */
private class ShowLoginDialog(val settings: AppLaunchTracker, val loginRequired: Boolean)
