/*
 * A shared AtomicInteger acts as a one-shot gate, so only one idle event, from this or any other
 * holder of the same counter, resumes the suspended continuation; the counter must start at 0.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume

/** Resumes [continuation] once, when the list's scroll comes to rest, and then stops listening. */
class ScrollCompletionListener(
    private val finished: AtomicInteger,
    private val continuation: CancellableContinuation<Unit>,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // compareAndSet(0, 1) succeeds only once, so repeated idle callbacks cannot resume twice;
        // the isActive check skips a cancelled continuation.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && finished.compareAndSet(0, 1)) {
            recyclerView.removeOnScrollListener(this)
            if (continuation.isActive) continuation.resume(Unit)
        }
    }
}
