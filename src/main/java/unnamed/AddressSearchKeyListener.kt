/*
 * Handles key-down events on the address search input: Delete in an empty field steps the search
 * back, and Enter reruns the address request.
 */
package unnamed

import android.view.KeyEvent
import android.view.View
import com.priravik.feature.widget.ClearFocusEditText
import com.priravik.priravik.feature.address_search.AddressSearchActivity

class AddressSearchKeyListener(val activity: AddressSearchActivity) : View.OnKeyListener {

    override fun onKey(view: View?, i: Int, keyEvent: KeyEvent?): Boolean {
        if (keyEvent != null) {
            if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                val keyCode = keyEvent.keyCode
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Delete steps back only when the text is already empty and the search depth
                    // is above zero, so deleting typed characters does nothing here.
                    if ((activity.binding.searchInput as ClearFocusEditText).text.toString().isEmpty() &&
                        activity.viewModel.searchDepth.value > 0
                    ) {
                        activity.hideSuggestion()
                        if ((activity.binding.searchInput as ClearFocusEditText).hasFocus()) {
                            // The request is sent only while the input has focus, and it waits for
                            // the tracker's TEXT_SEARCH_DELAY value, 2000 ms by default.
                            activity.requestAddresses(
                                query = null,
                                clearQuery = true,
                                fromBack = true,
                                predictions = null,
                                delay = activity.eventTracker.getLong(2000L, "TEXT_SEARCH_DELAY")
                            )
                        }
                    }
                }
            }
            // Enter requests at once, whatever the focus, text or depth.
            if (keyEvent.action == KeyEvent.ACTION_DOWN && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER) {
                activity.requestAddresses(
                    query = null,
                    clearQuery = true,
                    fromBack = true,
                    predictions = null,
                    delay = 0L
                )
            }
        }
        // The event is never consumed, so the input still handles the key itself.
        return false
    }
}
