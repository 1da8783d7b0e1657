/*
 * Runs one of three jobs on an address map search fragment, picked by the action code fixed at
 * construction: 0, 1, or any other value.
 */
package unnamed

import com.priravik.feature.widget.MapMarkerView
import com.priravik.priravik.feature.address_text_search.AddressMapSearchFragment
import kotlinx.coroutines.launch

class AddressMapSearchRunnable(
    val fragment: AddressMapSearchFragment,
    val action: Int
) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                // The screen is removed only when the shared stack is empty; a non-empty stack
                // leaves it registered.
                if (fragment.sharedViewModel.stackSize() == 0) {
                    fragment.mapViewModel.removeScreen("AddressMapSearchFragment")
                }
            }
            1 -> {
                (fragment.binding.markerView as MapMarkerView).expand()
                fragment.hideBottomPanel()
            }
            else -> {
                fragment.launchMapUpdates()
                // Nothing is saved if the map, camera or position is null; otherwise the save runs
                // in a coroutine launched from the fragment, after map updates restart.
                fragment.map?.camera?.position()?.let { curPos ->
                    fragment.launch {
                        fragment.mapViewModel.setPosition(curPos)
                    }
                }
            }
        }
    }
}
