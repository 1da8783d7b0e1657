/*
 * Forwards each value a flow emits to a target, either by calling it as a one-argument function or
 * by storing it in an AtomicReference, as caseIndex selects. The same index picks the function
 * reference that getFunctionDelegate reports, and equality and hashing use only that reference.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.flow.FlowCollector

class CallbackAdapter(val target: Any, val caseIndex: Int): FlowCollector<Any?>, FunctionAdapter {

    /**
     * Index 0 or 1 needs a one-argument function as target and any other index an AtomicReference;
     * a target of the wrong type fails with ClassCastException at the first emit, not at
     * construction.
     */
    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> (target as (Any?) -> Unit).invoke(value)
            1 -> (target as (Any?) -> Unit).invoke(value)
            else -> {
                (target as AtomicReference<Any?>).set(value)
            }
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        return when (caseIndex) {
            0 -> AdaptedFunctionReference(
                2,
                target,
                Function1::class.java,
                "invoke",
                "invoke(Ljava/lang/Object;)Ljava/lang/Object;",
                12
            )
            1 -> AdaptedFunctionReference(
                2,
                target,
                Function1::class.java,
                "invoke",
                "invoke(Ljava/lang/Object;)Ljava/lang/Object;",
                12
            )
            else -> AdaptedFunctionReference(
                2,
                target,
                AtomicReference::class.java,
                "set",
                "set(Ljava/lang/Object;)V",
                4
            )
        }
    }

    /**
     * Indexes 0 and 1 build identical delegates, so such adapters over one target compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is FlowCollector<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
