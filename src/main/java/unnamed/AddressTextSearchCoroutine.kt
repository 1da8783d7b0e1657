/*
 * Coroutine body that starts the activity's location center for kinds 0 and 1, and stops it for
 * any other kind.
 */
package unnamed

import com.priravik.priravik.feature.address_text_search.AddressTextSearchActivity
import kotlinx.coroutines.CoroutineScope

class AddressTextSearchCoroutine(val activity: AddressTextSearchActivity, val kind: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> activity.locationCenter.start()
            1 -> activity.locationCenter.start()
            else -> activity.locationCenter.stop()
        }
    }
}
