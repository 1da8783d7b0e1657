package unnamed

import android.os.Bundle
import com.priravik.priravik.feature.main.favorites.AddFavoritePanel

/**
 * The add-favorite panel's row taps (AddFavoritePanel's menu; inferred from the names): the tapped
 * row's key ("address" or "ride") goes to the panel's owner as the "AddFavoritePanel" fragment
 * result ("type"), and the panel closes.
 */
class AddFavoriteHandler(private val panel: AddFavoritePanel) : (KeyValueItem) -> Unit {
    override fun invoke(item: KeyValueItem) {
        panel.parentFragmentManager.setFragmentResult("AddFavoritePanel", Bundle().apply { putString("type", item.key) })
        panel.dismiss()
    }
}
