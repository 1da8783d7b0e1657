/*
 * Left out of NavigationEventHandler (DECISION 2): its handle* methods, which nothing calls;
 * they read another version's view (runOnView, TripResultFlow.Started/Finished/Cancelled, TimerEntry, MainView).
 */
package unnamed

class NavigationEventHandlerLeftOut {
    suspend fun handleTripsEvent(event: TripResultFlow) {
        when (event) {
            is TripResultFlow.Started -> {
                owner.runOnView(owner.scope) { view -> view.onTripStarted() }
            }
            is TripResultFlow.Finished -> {
                owner.runOnView(owner.scope) { view -> view.onTripFinished() }
            }
            is TripResultFlow.Cancelled -> {
                owner.runOnView(owner.scope) { view -> view.onTripCancelled(event) }
            }
        }
    }

    suspend fun handleVehicleLoaded(vehicle: TimerEntry) {
        owner.tripsVisible = RouteOptions.build(vehicle)
    }

    suspend fun handleMainActivity(view: MainView) {
        // Throws ClassCastException if the view is not a MainActivityV2.
        val activity = view as MainActivityV2
        activity.tripsTabId()

        // The refresh is launched on IO and not awaited, so the tab logic below runs without
        // waiting for it.
        owner.scope.launch(Dispatchers.IO) { owner.refreshState() }

        // The start destination is only adjusted while the order tab is selected.
        if ((activity.binding.bottomNavigation as BottomNavigationView).selectedItemId == R.id.navigation_order) {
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
                (activity.binding.bottomNavigation as BottomNavigationView).post {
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
}
