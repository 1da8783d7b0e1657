package unnamed

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.services.tracking.TrackingService
import unnamed.OrderStatus as TaxiOrder

private suspend fun updateNavBadge(activity: MainActivityV2, items: List<TaxiOrder?>?) {
    val count = items?.count { it != null && !it.isCleaning() } ?: 0

    val menuItem = (activity.binding.bottomNavigation as BottomNavigationView)
        .menu
        .getItem(1)

    activity.updateBadge(menuItem, count > 0, count)
}

private suspend fun updateTrackingOrders(service: TrackingService, items: List<TaxiOrder?>?) {
    service.startOrderMonitoring(items?.filterNotNull())
}
