/*
 * The steps of SuspendActionLambda that nothing in the tree runs (no SuspendActionLambda is built
 * with their kinds, and nothing else calls them): the trip city message (the tariff list refresh is back in
 * SuspendActionLambda.kt, s19/infra-b; the 401 auth-lost handling, s23/infra), moved here verbatim (17:45 / 18:00
 * decisions on mixed switchboards). Left out of the build (see the README's list of pending files).
 */
package unnamed

private suspend fun runTripAction(viewModel: OrderViewModel2, text: String, important: Boolean) {
    val location = viewModel.currentLocation
    if (location != null && viewModel.locationProvider.currentId() == location.cityId) {
        viewModel.messages.value =
            VisibilityState(viewModel.locationProvider.now(), text, important)
        return
    }
    viewModel.tariffsLiveDataFlow.setValue(true)
    val result = viewModel.cityFinder.findCity(viewModel.locationProvider.currentId())
    val profile = (if (result is Failure) result.value else null) as ProfileEntry?

    viewModel.tariffsLiveDataFlow.setValue(false)

    when {
        profile != null && profile.isDefault ->
            viewModel.messages.value =
                VisibilityState(viewModel.locationProvider.now(), text, important)
        else -> {
            viewModel.cashlessActionPanel.value = null
            viewModel.tripEvents.value = Unit
        }
    }
}
