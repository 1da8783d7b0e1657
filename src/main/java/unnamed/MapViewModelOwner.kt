package unnamed

import com.priravik.priravik.feature.order.OrderPanelFragment

/**
 * OrderMapFragment.viewModelFactoryHolder (OrderPanelTask 0): the order panel whose view-model
 * store the map fragment shares (its view models come from requireParentFragment()).
 */
class MapViewModelOwner(val fragment: OrderPanelFragment)
