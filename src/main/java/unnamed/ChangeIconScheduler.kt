package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 * Schedules the launcher-icon work (ChangeIconBackgroundWorker) for the signed-in rider: its
 * body is AddressSearchCoroutine 2, which reads the rider's profile and the server's
 * SHOW_PROMOCODE_APP_ICON parameter. The main screen runs it as it opens, once the rider's
 * profile is known.
 */
class ChangeIconScheduler(val context: Context, val profileRepository: Lazy<ProfileRepository>, val featureConfig: Lazy<GetBooleanSystemParameterUseCase>) {
    @Suppress("UNCHECKED_CAST")
    fun schedule(scope: CoroutineScope) = CoroutineLauncher.launch(scope, null, null, AddressSearchCoroutine(this, null) as Function2<Any?, Any?, Any?>, 3)
}
