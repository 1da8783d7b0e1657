package unnamed

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import com.priravik.priravik.feature.address_search.AddressSearchActivity

/**
 * Marks the route editor inactive, then opens AddressSearchActivity with extras built from the
 * point and type plus one.
 */
internal suspend fun AddressSearchExtrasProvider.launchAddressSearch(
    editor: RouteEditor,
    activity: FragmentActivity,
    type: Int,
    params: RoutePointItem,
    launcher: ActivityResultLauncher<Intent>?
) {
    editor.setActive(false)
    val intent = Intent(activity, AddressSearchActivity::class.java).putExtras(
        createExtras(type + 1, params)
    )
    // If the launcher is null, nothing starts, but the editor stays inactive.
    launcher?.launch(intent)
}
