/*
 * Suspend step of a flow collection: transform copies the lambda with an emitter and value, and
 * invokeSuspend hands them, with the shared items list and uniqueItems set, to
 * FlowCollectors.collectInto, returning its result or COROUTINE_SUSPENDED.
 */
package unnamed

import unnamed.Errors as CoroutineErrors

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class CollectFlowLambda(
    private val collectContext: CollectContext,
    completion: SuspendLambdaBase?,
    private val items: ArrayList<Any?>,
    private val uniqueItems: LinkedHashSet<Any?>,
) : SuspendLambdaBase(5, completion), FlowTransform {
    private var label = 0
    private var state: FlowEmitter? = null
    private var value: Any? = null
    override fun invokeSuspend(result: Any?): Any? {
        val emitter = state
        val value = this.value
        when {
            // Resumed after collectInto suspended: its result becomes this lambda's value.
            label == 1 -> {
                ResultChecks.throwOnFailure(result)
                return result
            }
            label == 0 -> {
                ResultChecks.throwOnFailure(result)
                // emitter and value were read into locals above, so the fields can be cleared
                // before the call and the frame holds neither while suspended.
                this.state = null
                this.value = null
                label = 1
                val res = FlowCollectors.collectInto(items, uniqueItems, collectContext, emitter, value, this)
                if (res === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return res
            }
            else -> {
                CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
    }
    override fun transform(scope: Any?, emitter: Any?, value: Any?, source: Any?, frame: SuspendLambdaBase): Any? {
        // A fresh copy per call keeps label, state and value apart, while items and uniqueItems
        // stay shared with every copy.
        val copy = CollectFlowLambda(collectContext, frame, items, uniqueItems)
        copy.state = emitter as FlowEmitter
        copy.value = value
        return copy.invokeSuspend(Unit)
    }
}
