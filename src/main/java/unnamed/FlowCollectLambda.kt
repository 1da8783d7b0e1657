/*
 * Builds and runs a two-state coroutine step that collects a flow through
 * CollectHelper.collectFlow. invoke receives a collector, a value and a continuation, creates a
 * fresh instance that carries the first two, and starts invokeSuspend. In state 0 the step wraps
 * an inner suspend lambda with ArityWrapper, clears its own fields, moves to state 1 and hands
 * control to collectFlow; on resumption state 1 only rethrows a failed result. Kind 0 uses
 * FlowEmitLambda and ignores the value, while kind 1 passes the value, which must be a CaseInput,
 * to SuspendCaseLambda.
 */
package unnamed

import unnamed.ResultUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import unnamed.SuspendLambdaBase
import kotlinx.coroutines.flow.FlowCollector
import unnamed.FlowBuilder as ArityWrapper

class FlowCollectLambda(arity: Int, val kind: Int, completion: Continuation<Any?>?) :
    SuspendLambdaBase(arity, completion), Function3<Any?, Any?, Any?, Any?> {
    /**
     * Position in the state machine: 0 before the first step and 1 once collectFlow has been
     * started; any other value makes invokeSuspend fail.
     */
    var label = 0
    /**
     * invoke sets this field and value before the first step, and state 0 clears both, so neither
     * is held while the step is suspended.
     */
    var collector: FlowCollector<Any?>? = null
    var value: Any? = null

    /**
     * Each call creates a new instance bound to the given continuation, so this call leaves the
     * receiver's own label, collector and value untouched.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val c = p1 as FlowCollector<Any?>
        @Suppress("UNCHECKED_CAST")
        val l = p3 as Continuation<Any?>
        return when (kind) {
            0 -> {
                val i = FlowCollectLambda(3, 0, l)
                i.collector = c
                i.value = p2
                i.invokeSuspend(Unit)
            }
            else -> {
                val i = FlowCollectLambda(3, 1, l)
                i.collector = c
                i.value = p2
                i.invokeSuspend(Unit)
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            0 -> {
                val s = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        val c = collector!!
                        val fn = FlowEmitLambda(2, 0, null)
                        val fw = ArityWrapper(fn, 12)
                        collector = null
                        value = null
                        // label is set before the call, so a later resume lands in state 1 instead
                        // of running state 0 again.
                        label = 1
                        // If collectFlow suspends, COROUTINE_SUSPENDED goes back to the caller;
                        // otherwise control falls through to return Unit.
                        if (CollectHelper.collectFlow(c, fw, this) == s) return s
                    }
                    1 -> ResultUtils.throwOnFailure(result)
                    else -> {
                        ErrorHelper.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            else -> {
                val s = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        val c = collector!!
                        // The value must be a CaseInput; any other type throws ClassCastException
                        // here, while label is still 0.
                        val v = value as CaseInput
                        val fn = SuspendCaseLambda(v, null, 28)
                        val fw = ArityWrapper(fn, 12)
                        collector = null
                        value = null
                        label = 1
                        if (CollectHelper.collectFlow(c, fw, this) == s) return s
                    }
                    1 -> ResultUtils.throwOnFailure(result)
                    else -> {
                        ErrorHelper.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
        }
    }
}

// what FlowCollectLambda names and the first commit doesn't hold, in their plainest form. Kind 1's value
// is the feedback settings SuspendCaseLambda 28 reads (FeedbackSettings, written).
typealias CaseInput = FeedbackSettings

/** Kind 0's flow body (FlowBuilder over it): the first commit holds no body for it, so it emits nothing. */
class FlowEmitLambda(arity: Int, val kind: Int, completion: Continuation<Any?>?) :
    SuspendLambdaBase(arity, completion), Function2<Any?, Any?, Any?> {
    override fun invoke(collector: Any?, completion: Any?): Any? = Unit
    override fun invokeSuspend(result: Any?): Any? = Unit
}
