package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * The server's app settings as the phone step reads them (PhoneAuthViewModel2: the default locale's country): the
 * first commit's GetConfig answer (TripResultFlow.fetchConfig), asked for once when the step is built; [load] waits
 * for it, [getSettings] is null until it has come.
 */
class ServerSettingsSource(config: TripResultFlow) {
    private val answer = CoroutineScope(Dispatchers.IO).async { runCatching { config.fetchConfig()?.settings }.getOrNull() }

    suspend fun load() = answer.await()

    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    fun getSettings(): Settings? = if (answer.isCompleted) answer.getCompleted() else null
}
