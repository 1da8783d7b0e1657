package unnamed

import com.priravik.priravik.feature.main.favorites.FavoritesFragment
import kotlin.coroutines.Continuation

/**
 * FavoritesChangeObserver's block after a new favourites list is swapped in (kind 18): the list
 * scrolls to the position the update names (the adapter's pendingPosition), if any (inferred: the
 * position travels with the list and nothing else reads it).
 */
class SuspendBlock(
    @JvmField val fragment: FavoritesFragment,
    @JvmField val adapter: FavoritesAdapter,
    completion: Continuation<Any?>?,
    @JvmField val kind: Int,
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        SuspendBlock(fragment, adapter, completion as Continuation<Any?>, kind) as Continuation<Unit>

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as SuspendBlock).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        ResultUtils.throwOnFailure(result)
        val position = adapter.pendingPosition
        if (position >= 0 && position < adapter.itemCount) adapter.recyclerView?.smoothScrollToPosition(position)
        return Unit
    }
}
