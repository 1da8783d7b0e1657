package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.channels.Channel
import ru.rustore.sdk.appupdate.model.AppUpdateInfo

/**
 * The main screen's in-app update state (CoroutineStepLambda 9 and 10): the update info the store
 * last reported, whether an update is being installed, and the events the update banner shows.
 */
class AppUpdateController {
    var updateInfo: AppUpdateInfo? = null
    val isUpdating = AtomicBoolean(false)
    val events = Channel<UpdateEvent>(Channel.UNLIMITED)
}

/** What the update banner shows for the store's answer or the install's state. */
sealed interface UpdateEvent

/** An update is available, with the store's priority. */
class UpdateAvailableEvent(val priority: UpdatePriority) : UpdateEvent

object NoUpdateEvent : UpdateEvent

object UpdateInProgressEvent : UpdateEvent

object UpdateDownloadedEvent : UpdateEvent

class UpdateFailedEvent : UpdateEvent

object UpdateCanceledEvent : UpdateEvent

enum class UpdatePriority { LOW, MEDIUM, HIGH }
