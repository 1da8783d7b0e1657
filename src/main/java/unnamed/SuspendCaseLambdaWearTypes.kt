package unnamed

import android.content.Context
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.resume

// what SuspendCaseLambda 11 (the Wearable API check) reads and hands its task; nothing builds
// that case. The listeners' bodies follow the case's own setup rule (a failure answers false).

/** Case 11's input: the context the check runs in. */
interface ServicesAvailabilityChecker {
    val context: Context
}

/** The call was cancelled: the wait is cancelled too. */
class CancelListener(val scope: CoroutineScope, val waiter: CancellableContinuation<Any?>, val kind: Int) : OnCanceledListener {
    override fun onCanceled() {
        waiter.cancel(null)
    }
}

/** The call answered: the API is there. */
class SuccessHandler(val scope: CoroutineScope, val waiter: CancellableContinuation<Any?>) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        waiter.resume(true)
    }
}

/** The call failed: logged, and the answer is false. */
class FailureListener(val scope: CoroutineScope, val waiter: CancellableContinuation<Any?>, val kind: Int) : OnFailureListener {
    override fun onFailure(error: Exception) {
        AppLog.logError(scope, error)
        waiter.resume(false)
    }
}
