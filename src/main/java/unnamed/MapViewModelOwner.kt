package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.priravik.priravik.feature.order.OrderPanelFragment

/**
 * OrderMapFragment.viewModelFactoryHolder (OrderPanelTask 0), and the order panel's own view-model factory: the map
 * fragment's view models live in the panel's store (requireParentFragment()), where OrderMapViewModel is built here
 * from the app graph; any other class goes to [fallback].
 */
class MapViewModelOwner(val fragment: OrderPanelFragment, private val fallback: ViewModelProvider.Factory? = null) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        if (modelClass != OrderMapViewModel::class.java) return fallback!!.create(modelClass, extras)
        val component = fragment.generatedComponent() as FragmentComponentImpl
        val app = component.appComponent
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
