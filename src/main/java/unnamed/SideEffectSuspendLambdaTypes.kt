package unnamed

import kotlin.coroutines.Continuation
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/*
 * SideEffectSuspendLambda 6 and 11's names, which no file of the commit holds (issue 34, s27/ob), written plain from
 * their lines; nothing builds either kind.
 */

/** Kind 6's trip view model: it keeps one timeout job at a time. */
open class TripViewModel : androidx.lifecycle.ViewModel() {
    @JvmField var timeoutJob: Job? = null
}

/** Kind 6's trip and its wait (SideEffectSuspendLambda imports it as Trip: the built Trip holds no config). */
interface TimedTrip { val config: WaitConfig }
interface WaitConfig { val waitSeconds: Int }

/** Kind 6's timeout job: it waits out [timeout] (what its kind 3 does then, no line gives: INFERRED). */
@Suppress("UNUSED_PARAMETER")
class DelayLambda(val viewModel: TripViewModel, val timeout: Duration, completion: Continuation<*>?, val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = delay(timeout)
}

/** Kind 11's value and the driver auction's state, which it hands to SuspendDispatchLambda 16. */
interface ListenableFutureValue
interface DriverAuctionState
