/*
 * Implements a hand-written suspend lambda state machine with three bodies: running a
 * SuspendExecutor, emitting FlagState(true) to a FlowCollector, or running a ScopeBlock in a
 * ClosableScope's context unless that scope is closed. invoke builds a fresh frame that carries
 * the continuation passed as its third argument and drives that frame with invokeSuspend(Unit).
 * label records whether the body has already made its suspending call, so a resume at label 1 only
 * rethrows a failed result. The private execute extension starts SuspendExecutor.execute with this
 * frame as its continuation.
 */
package unnamed

import kotlin.coroutines.Continuation
import unnamed.SuspendExecutor as SuspendAction
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// Suspend lambda shared by three call sites; [variant] selects which body runs.
class ScopeCloseLambda : SuspendLambdaBase, Function3<Any?, Any?, Any?, Any?> {
    /**
     * Starts at 0 and is 1 once the suspending call has been made; any other value on resume is an
     * illegal state.
     */
    @JvmField
    var label = 0

    @JvmField
    val variant: Int

    /**
     * Holds the input for each variant: the SuspendExecutor, the FlowCollector or the
     * ClosableScope.
     */
    @JvmField
    var receiver: Any? = null

    /**
     * Variant 0 frames are built with arity 3 and hold the action directly.
     */
    constructor(action: SuspendAction, completion: ContinuationHandle?) : super(3, completion) {
        variant = 0
        receiver = action
    }

    constructor(arity: Int, variant: Int, completion: ContinuationHandle?) : super(arity, completion) {
        this.variant = variant
    }

    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        return when (variant) {
            // Variant 0 ignores the first two arguments and reuses this frame's receiver.
            0 -> ScopeCloseLambda(receiver as SuspendAction, third as ContinuationHandle).invokeSuspend(Unit)
            1 -> {
                val lambda = ScopeCloseLambda(3, 1, third as ContinuationHandle)
                // Variants 1 and 2 take their receiver from the first argument and never read the
                // second.
                lambda.receiver = first
                lambda.invokeSuspend(Unit)
            }
            else -> {
                val lambda = ScopeCloseLambda(3, 2, third as ContinuationHandle)
                lambda.receiver = first
                lambda.invokeSuspend(Unit)
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (variant) {
            0 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        val action = receiver as SuspendAction
                        label = 1
                        if (action.execute(this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultUtils.throwOnFailure(result)
                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            1 -> {
                val collector = receiver as kotlinx.coroutines.flow.FlowCollector<Any?>?
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        val state = FlagState(true)
                        // The collector is cleared before emitting, so the frame no longer
                        // references it across the suspension.
                        receiver = null
                        label = 1
                        if (collector!!.emit(state, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> ResultUtils.throwOnFailure(result)
                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            else -> {
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        val closableScope = receiver as ClosableScope
                        label = 1
                        // A closed scope falls through to illegalState instead of running the
                        // block.
                        if (!closableScope.closed.get()) {
                            return CoroutineRunner.runIn(closableScope.context, ScopeBlock(closableScope, null, 2), this)
                        }
                        Errors.illegalState("This scope has already been closed.")
                    }
                    1 -> {
                        ResultUtils.throwOnFailure(result)
                        // The block's result is returned as this lambda's result.
                        return result
                    }
                    else -> Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                }
                return null
            }
        }
    }
}

/** The continuation these frames are built with and resumed through. */
private typealias ContinuationHandle = Continuation<Any?>

/** SuspendExecutor.execute as this frame calls it, with the frame as its continuation. */
private fun SuspendAction.execute(continuation: ContinuationHandle): Any? =
    (suspend { execute() }).startCoroutineUninterceptedOrReturn(continuation)
