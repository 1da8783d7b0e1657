/*
 * Stores the first value that passes the predicate in a shared ObjectRef, then throws
 * AbortFlowException owned by this collector so the surrounding flow operator can stop collection.
 * The caller then reads the ref. Suppressing visibility checks is what lets this file use that
 * internal exception.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

class FirstMatchCollector(
    val predicate: suspend (Any?) -> Boolean,
    val result: Ref.ObjectRef<Any?>,
    val mode: Int
) : FlowCollector<Any?> {

    // Stores the first value matching the predicate and stops the collection
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                if (predicate(value)) {
                    result.element = value
                    throw AbortFlowException(this)
                }
            }
            else -> {
                if (predicate(value)) {
                    result.element = value
                    throw AbortFlowException(this)
                }
            }
        }
    }
}
