/*
 * Reports a button click at index with the current order's route items, or an empty list when no
 * order or route exists.
 */
package unnamed

import com.priravik.priravik.feature.edittrip.EditTripActivity

class EditTripItemsLoader(
    private val activity: EditTripActivity,
    private val index: Int,
) {
    fun load() {
        activity.analytics.trackButtonClick(
            index,
            activity.editTripViewModel.currentOrderCopy()?.routeEx?.map {
                it?.getAnalyticRouteItem()
            } ?: listOf()
        )
    }
}
