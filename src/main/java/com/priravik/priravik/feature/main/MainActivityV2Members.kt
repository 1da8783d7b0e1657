package com.priravik.priravik.feature.main

import unnamed.LiveChatAvailability
import unnamed.MainScreenViewModel

/*
 * MainActivityV2's members over types still in pending/ (they join the class when those types come
 * into the build).
 */

/** The live chat check the injector sets (loadingJob), under the name the menu's support item reads. */
val MainActivityV2.canOpenLiveChatUseCase: LiveChatAvailability
    get() = loadingJob as LiveChatAvailability

/** The support item asks the check as a use case: execute() = isLiveChatEnabled(). */
fun LiveChatAvailability.execute(): Boolean = isLiveChatEnabled()

/** The screen's view model, as the injector sets it. */
fun MainActivityV2.getMainPresenter(): MainScreenViewModel = mainPresenter as MainScreenViewModel

/**
 * The screen's own view-model factory (its defaultViewModelProviderFactory): the order panel keeps
 * its shared view models on this activity (FragmentLambda), built here from the app graph; any
 * other class goes to [fallback]. (Hilt's factory in front of it knows no key of this build.)
 */
class MainScreenViewModels(
    private val activity: MainActivityV2,
    private val fallback: androidx.lifecycle.ViewModelProvider.Factory,
) : androidx.lifecycle.ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>, extras: androidx.lifecycle.viewmodel.CreationExtras): T {
        val screen = activity.generatedComponent() as unnamed.AppComponent2
        val app = screen.parentComponent
        val toggles = app.featureTogglesProvider.get()
        val orderFlow = app.orderCoordinatorProvider.get()
        val viewModel: androidx.lifecycle.ViewModel = when (modelClass) {
            unnamed.OptionsViewModel::class.java -> unnamed.OptionsViewModel(orderFlow, toggles, createOrder = unnamed.panelCreateOrderModel(app, orderFlow, toggles))
            unnamed.KasproViewModel::class.java -> unnamed.KasproViewModel(orderFlow, app)
            unnamed.TripStateViewModel::class.java -> unnamed.TripStateViewModel(toggles, screen.ticketRepository())
            unnamed.ParcelDeliveryViewModel::class.java -> unnamed.ParcelDeliveryViewModel(orderFlow, toggles)
            unnamed.TariffsViewModel::class.java -> unnamed.TariffsViewModel(
                app.tripStatusProvider.get(), orderFlow, app.tripRepositoryProvider.get(), app.activeOrderHolderProvider.get(),
                orderFlow.currentDraft(), NoProfileFlow, app.analyticsProvider.get(), toggles, app.livechatBinding(), toggles,
                unnamed.FlowBuilder(null, 0), unnamed.ApiClient2(unnamed.LocationSource.lazy(app.featureTogglesProvider), 0),
                unnamed.SharedHelper(0, false), unnamed.CategoryVisibilityRule(), unnamed.TimeoutPolicy(),
            )
            // the panel's price and order go over the draft and the app's signed-in requests.
            unnamed.OrderViewModel3::class.java -> unnamed.OrderViewModel3().also {
                it.attach(activity, orderFlow, app.userRepositoryProvider.get(), app.tariffCatalogProvider.get().tokenProvider, app.paymentsRepositoryProvider.get())
                it.profileChecks = app.lazyTripSources()
            }
            else -> return fallback.create(modelClass, extras)
        }
        return viewModel as T
    }

    /** No profile source stands in the graph: the tariffs reload on the order's changes alone. */
    private object NoProfileFlow : unnamed.FlowProvider {
        override fun observeProfile(): kotlinx.coroutines.flow.Flow<unnamed.ProfileSummary?> = kotlinx.coroutines.flow.emptyFlow()
        override suspend fun checkRequiredProfile(placeOfCheck: String): unnamed.AccountState? = null
    }
}
