/*
 * Builds a suspend block, run with a ze1 receiver, that hands the activity's two floating buttons
 * to its map view's updateFabs.
 */
package unnamed

import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.CoroutineScope
import com.priravik.priravik.feature.address_search.AddressSearchActivity

// Coroutine block that lays out both floating buttons against the map once it is available.
fun AddressSearchActivity.updateFabsBlock(fabs: FloatingButtonsExtension): suspend CoroutineScope.() -> Unit = block@{
    // Ends the block without effect while mapView is null.
    val map = mapView ?: return@block
    // Both buttons must be FloatingActionButton instances, or these casts throw.
    map.updateFabs(fabs.firstFab as FloatingActionButton, fabs.secondFab as FloatingActionButton)
}
