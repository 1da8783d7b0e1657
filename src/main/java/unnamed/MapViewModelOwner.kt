package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.priravik.priravik.feature.order.OrderPanelFragment

/**
 * OrderMapFragment.viewModelFactoryHolder (OrderPanelTask 0), and the order panel's own view-model factory: the map
 * fragment's view models live in the panel's store (requireParentFragment()), where OrderMapViewModel is built here
 * from the app graph (and the tariff choice's models, below); any other class goes to [fallback].
 */
class MapViewModelOwner(val fragment: OrderPanelFragment, private val fallback: ViewModelProvider.Factory? = null) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val component = fragment.generatedComponent() as FragmentComponentImpl
        val app = component.appComponent
        // the tariff button's choice (OrderPanelObserver 26) over a store of its own, and the tariffs panel it
        // opens, which takes its model from this panel (ScreenViewModelFactory 18, as the service screen builds it).
        if (modelClass == TariffsViewModel2::class.java) return TariffsViewModel2(app.environmentProvider.get() as AppInfoProvider,
            TripStore(), TripInteractor(app.tripRepositoryProvider.get()), app.orderRepositoryProvider.get(), app.tripRepositoryProvider.get(),
            app.featureTogglesProvider.get() as GetBooleanSystemParameterUseCase, app.activeOrderHolderProvider.get()) as T
        if (modelClass == TariffsPanelViewModel::class.java)
            return ScreenViewModelFactory(fragment.childFragmentManager.fragments.first { it is com.priravik.priravik.feature.tariffs.panel.TariffsPanel }, 18).create(modelClass)
        if (modelClass != OrderMapViewModel::class.java) return fallback!!.create(modelClass, extras)
        val screen = component.activityComponent
        val toggles = app.featureTogglesProvider.get()
        return OrderMapViewModel(
            app.contextModule.context, app.stringResolver.get(), Permissions, app.mapScreenControllerProvider.get().locationTracker,
            app.orderCoordinatorProvider.get(), app.userRepositoryProvider.get(),
            // The map draws the app's own plain style (MapInflater.STYLE).
            StyleSource { DefaultStyle },
            // Read by nothing in the view model: the order state, the place search, the address holder.
            SuspendBranchLambda(null, null, 0), app.credentialsStore.get(), screen.ticketRepository(), screen.createLocationTracker(),
            app.remoteDataSource(), AddressEditHolder(null, null, null, null, null, null, null), toggles, screen.createRouteService(),
            app.callbackDispatcher(), toggles, toggles,
            // No setting names when to prefer the city centre: the rider's last fix is used when there is one.
            CityCenterChecker { false },
        ) as T
    }
}
