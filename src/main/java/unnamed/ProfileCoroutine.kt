/*
 * Runs one of two checks on a profile screen's status view model, chosen by type: 0 checks a flag
 * and updates, and any other value checks and notifies.
 */
package unnamed

import com.priravik.priravik.feature.profile.ProfileActivity
import kotlinx.coroutines.CoroutineScope

class ProfileCoroutine(
    private val activity: ProfileActivity,
    private val type: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val statusViewModel: TryStatusViewModel = activity.statusViewModel

        when(type) {
            0 -> {
                statusViewModel.checkFlagAndUpdate()
            }
            else -> {
                statusViewModel.checkAndNotify()
            }
        }
    }
}
