/*
 * A coroutine body that sets the store's state to a fixed snapshot. invoke builds a fresh instance
 * through create and runs invokeSuspend on it. That body finishes in one step and returns Unit
 * without ever suspending.
 */
package unnamed

import kotlin.coroutines.Continuation

/** Publishes a snapshot of the working draft to the store's state (OrderStateStoreImpl.execute, kind 10). */
class StoreSuspendBlock(
    @JvmField val store: OrderStateStoreImpl,
    @JvmField val snapshot: OrderData,
    completion: Continuation<Any?>?,
    @JvmField val kind: Int,
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        StoreSuspendBlock(store, snapshot, completion as Continuation<Any?>, kind) as Continuation<Unit>

    /**
     * Each call runs on a new instance, so the store, snapshot and kind carry over while the
     * completion is the one just passed in.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as StoreSuspendBlock).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        ResultUtils.throwOnFailure(result)
        // The store's state takes this snapshot object as its value, replacing whatever it held.
        store.state.value = snapshot
        return Unit
    }
}
