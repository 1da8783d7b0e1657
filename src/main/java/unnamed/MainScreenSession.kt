package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * One value of the main screen's source flow (SourceHolder; SuspendActionLambda 3): the rider's sign-in as the
 * session hands it on. Written from its one reader (inferred).
 */
class ProfileEntry(@JvmField val request: ProfileRequest)

/** The sign-in: [name] its kind ("NEW" for a new rider), [id] and [token] the chat's datacenter and place. */
class ProfileRequest(@JvmField val name: String, @JvmField val id: String?, @JvmField val token: String?)

/** A rider counts as signed in when the entry carries the sign-in's token (inferred). */
internal fun isUserLoggedIn(user: ProfileEntry): Boolean = !user.request.token.isNullOrEmpty()

/** Cancels [job] when there is one. */
internal fun cancelSafely(job: Job?) {
    job?.cancel()
}

/** [flow] without repeats of the same value. */
internal fun <T> distinctFlowOf(flow: Flow<T>): Flow<T> = flow.distinctUntilChanged()

/** The stored user's sign-in key, the session token the chat's sign-in sends (SuspendActionLambda 3; inferred). */
internal val User.userId: String get() = authKey
