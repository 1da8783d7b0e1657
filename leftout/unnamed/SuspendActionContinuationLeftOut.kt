/*
 * SuspendActionContinuation's invokeSuspend cases (and the private helpers only they call) that no
 * file constructs and whose classes exist nowhere in the tree (features outside the first commit),
 * moved here verbatim under the 18:00 DECISION 2. Left out of the build (see the README's list of
 * pending files); the when in invokeSuspend keeps its else branch. (s19/infra-a2: kinds 9, 16, 19 and 21
 * are back in SuspendActionContinuation; s20/misc: kinds 2, 22, 27 and the else body; s21/loginmisc: kinds 17 and 24; s22/sac: kinds 10 and 13; s23/sac: kinds 6 and 11; s27/tcp: kind 7; s28/tcp3: kinds 0 and 1 with their constructor and create branch.)
 */
package unnamed

// invokeSuspend(result), when (kind):
            // An inactive city resets the presenter. An active one calls bc9.h on backgroundJob,
            // starts MainPresenterTask variants 0 and 1, and then starts CredentialsTask with the
            // city's login and secret only when the current session has a token. Without a token,
            // the two tasks still run.
            5 -> {
                val city = firstArg as CityInfo
                ResultUtils.throwOnFailure(result)
                val isActive = CityInfoChecks.isActive(city)
                val presenter = secondArg as MainPresenter
                if (isActive) {
                    presenter.logger()
                    bc9.h(presenter.backgroundJob)
                    CoroutineLauncher.launchDefault(presenter, null, null, MainPresenterTask(presenter, null, 0), 3)
                    CoroutineLauncher.launchDefault(presenter, null, null, MainPresenterTask(presenter, null, 1), 3)
                    val credentials = city.credentials
                    val login = credentials.login
                    val secret = credentials.secret
                    val token = presenter.sessionRepository.value.currentSession().token
                    presenter.logger()
                    if (token != null) {
                        CoroutineLauncher.launchDefault(presenter, null, null, CredentialsTask(presenter, login, token, secret, null), 3)
                    }
                } else {
                    presenter.reset()
                }
                return Unit
            }
            15 -> return updateOrderPanelItems(result)
            20 -> return updateOrderServiceItems(result)

    /**
     * Replaces the adapter contents wholesale before refreshing, so the list always mirrors
     * listState.items. Visibility then follows three cases. While loading, the shimmer shows and
     * the list is INVISIBLE (4, which keeps its layout space). Non-empty items animate either the
     * shimmer out or the list in. Finished with no items, both are hidden and the container
     * collapses. Example: isLoading false with two items and a VISIBLE shimmer leads to fadeOut
     * with OrderPanelItemsAction variant 0.
     */
    private fun updateOrderPanelItems(owner: Any?): Any? {
        val listState = firstArg as ListState
        ResultUtils.throwOnFailure(owner)
        val panel = secondArg as OrderPanelFragment
        val adapter = panel.servicesAdapter
        val items = listState.items
        val isLoading = listState.isLoading
        val adapterItems = adapter.items as ArrayList<Any?>
        adapterItems.clear()
        adapterItems.addAll(items)
        adapter.refresh()
        // The container is GONE only when loading has finished with an empty list. During loading
        // it stays VISIBLE even with zero items, so the shimmer inside it can show.
        panel.binding.servicesContainer.setVisibility(if (!isLoading && items.isEmpty()) 8 else 0)
        if (isLoading) {
            (panel.binding.servicesShimmer.root as ShimmerPriravikLayout).setVisibility(0)
            panel.binding.servicesList.setVisibility(4)
        } else if (!items.isEmpty()) {
            // A visible shimmer means the previous state was loading, so it is faded out first.
            // Otherwise the list is faded in directly with variant 1.
            if ((panel.binding.servicesShimmer.root as ShimmerPriravikLayout).getVisibility() == 0) {
                ViewAnimations.fadeOut(
                    panel.binding.servicesShimmer.root as ShimmerPriravikLayout,
                    OrderPanelItemsAction(panel, listState, 0),
                )
            } else {
                ViewAnimations.fadeIn(panel.binding.servicesList, OrderPanelItemsAction(panel, listState, 1))
            }
        } else {
            (panel.binding.servicesShimmer.root as ShimmerPriravikLayout).setVisibility(8)
            panel.binding.servicesList.setVisibility(8)
        }
        return Unit
    }

    /**
     * Follows the same steps and visibility rules as updateOrderPanelItems. The difference is that
     * the views live in binding.fifth, cast to OrderServiceContentBinding, and the animations use
     * OrderServiceItemsAction. Example: loading with an empty list keeps the container VISIBLE,
     * shows the shimmer and sets the list INVISIBLE.
     */
    private fun updateOrderServiceItems(owner: Any?): Any? {
        val listState = firstArg as ListState
        ResultUtils.throwOnFailure(owner)
        val fragment = secondArg as OrderServiceFragment
        val adapter = fragment.servicesAdapter
        val items = listState.items
        val isLoading = listState.isLoading
        val adapterItems = adapter.items as ArrayList<Any?>
        adapterItems.clear()
        adapterItems.addAll(items)
        adapter.refresh()
        (fragment.binding.fifth as OrderServiceContentBinding).servicesContainer
            .setVisibility(if (!isLoading && items.isEmpty()) 8 else 0)
        if (isLoading) {
            ((fragment.binding.fifth as OrderServiceContentBinding).servicesShimmer.root as ShimmerPriravikLayout)
                .setVisibility(0)
            (fragment.binding.fifth as OrderServiceContentBinding).servicesList.setVisibility(4)
        } else if (!items.isEmpty()) {
            // Read once only for the visibility test; the fadeOut call reaches the same view again
            // through the binding.
            val shimmer =
                (fragment.binding.fifth as OrderServiceContentBinding).servicesShimmer.root as ShimmerPriravikLayout
            if (shimmer.getVisibility() == 0) {
                ViewAnimations.fadeOut(
                    (fragment.binding.fifth as OrderServiceContentBinding).servicesShimmer.root as ShimmerPriravikLayout,
                    OrderServiceItemsAction(fragment, listState, 0),
                )
            } else {
                ViewAnimations.fadeIn(
                    (fragment.binding.fifth as OrderServiceContentBinding).servicesList,
                    OrderServiceItemsAction(fragment, listState, 1),
                )
            }
        } else {
            ((fragment.binding.fifth as OrderServiceContentBinding).servicesShimmer.root as ShimmerPriravikLayout)
                .setVisibility(8)
            (fragment.binding.fifth as OrderServiceContentBinding).servicesList.setVisibility(8)
        }
        return Unit
    }



// (s5-misc) bindPaymentNumber, kind 24 and the else branch body; nothing constructs them



// (s7-misc) kinds 0, 1, 2 (authorization / main view bodies: AuthorizationViewModel, AuthorizationResult,
// MainNavigator stand nowhere; the only builder of kinds 0-2, MapScreenController, hands its own controller),
// 11 (ChatViewModel/ChatUiState stand nowhere; TripsLoadLambda is built by nothing), 14 (MapInstance and the
// map event collectors stand nowhere; OrderMapActions is built by nothing) and 17 (OrderMapActions 8 only)

// observeLoadingState (kind 14):
    /**
     * Acts only when the fragment has no map controller or its controller is not ready. With a
     * null controller, every ?. step is skipped, so only the bottom inset and the progress view
     * are touched. Otherwise it attaches the map instance, replays any stored bottom inset and
     * hides the progress bar (8 is View.GONE). It then starts two collectors tied to the view
     * lifecycle's STARTED state: the map events collector is handed to rka.t with fragment.lifecycleScope,
     * and the camera collector with the fragment itself.
     */
    private fun observeLoadingState(owner: Any?): Any? {
        ResultUtils.throwOnFailure(owner)
        val fragment = firstArg as MapFragment
        val mapInstance = secondArg as MapInstance
        val mapController = fragment.mapController
        if (mapController == null || !mapController.isReady()) {
            fragment.mapController?.attach(mapInstance)
            val bottomInset = fragment.mapViewModel().bottomInset.d() as Float?
            if (bottomInset != null) {
                fragment.applyBottomInset(bottomInset.toFloat())
            }
            (fragment.binding.progressView as CustomProgressBar).setVisibility(8)
            // Starts false and is handed to MapEventsCollector, so one flag instance is shared
            // across every event of this single collection.
            val handled = AtomicBoolean(false)
            fragment.mapController?.let { controller ->
                val events = controller.events.flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle, q64.STARTED)
                val collector = MapEventsCollector(fragment, handled, null, 12)
                CollectHelper.launchIn(xs2(events, collector, 3), fragment.lifecycleScope)
            }
            fragment.mapController?.let { controller ->
                val cameraEvents = controller.cameraEvents.flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle, q64.STARTED)
                val collector = CameraEventsCollector(fragment, null, 0)
                CollectHelper.launchIn(xs2(cameraEvents, collector, 3), fragment)
            }
        }
        return Unit
    }

// invokeSuspend kind 14:
            14 -> return observeLoadingState(result)
