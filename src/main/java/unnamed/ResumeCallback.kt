package unnamed

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * The callback AndroidUtils.awaitCallback hands its block when it does not run at once: invoking it
 * resumes the suspended caller.
 */
class ResumeCallback(private val continuation: CancellableContinuation<Unit>) : () -> Unit {
    override fun invoke() = continuation.resume(Unit)
}
