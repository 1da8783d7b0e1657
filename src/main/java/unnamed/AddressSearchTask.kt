/*
 * Runnable performing one action on an AddressSearchActivity, chosen by the task code: 0 shows the
 * address list, 1 requests recents only while no search runs, and any other value updates the map
 * marker's scale and alpha.
 */
package unnamed

import com.priravik.feature.widget.MapMarkerView
import com.priravik.priravik.feature.address_search.AddressSearchActivity

class AddressSearchTask(
    private val activity: AddressSearchActivity,
    private val task: Int,
) : Runnable {

    override fun run() {
        when (task) {
            TASK_KEY -> {
                activity.showAddressesList()
            }
            TASK_RECENTS -> if (!activity.searchInProgress.get()) {
                activity.requestAddresses(null, false, true, null, 0)
            }
            else -> (activity.binding.mapMarker as MapMarkerView).updateScaleAndAlpha()
        }
    }

    companion object {
        const val TASK_KEY = 0
        const val TASK_RECENTS = 1
    }
}
