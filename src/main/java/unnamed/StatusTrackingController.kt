package unnamed

/**
 * SuspendCaseLambda 26/27's source (not the tracking service's TrackingController): a status message
 * shown for a while ([statusHolder]) and updates fetched after the stored [cursor] ([syncService]).
 */
interface StatusTrackingController {
    val statusHolder: StatusHolder
    val syncService: UpdatesSyncService
    val cursor: java.util.concurrent.atomic.AtomicLong
}

interface StatusHolder {
    fun update(message: ShowStatusMessage?)
}

enum class UpdateDirection { after }

/** fetchUpdates: Unit, or COROUTINE_SUSPENDED and [continuation] resumes. */
interface UpdatesSyncService {
    fun fetchUpdates(since: Long, direction: UpdateDirection, continuation: CoroutineContinuation): Any?
}
