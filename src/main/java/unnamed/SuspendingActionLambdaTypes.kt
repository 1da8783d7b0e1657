package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** An event of a stream (SuspendingActionLambda 7 hands each to its handler). */
interface StreamEvent

/** Handles a stream's events (SuspendingActionLambda 7: its result is the lambda's). */
interface StreamHandler {
    suspend fun handle(event: StreamEvent): Any?
}

/** SuspendingActionLambda 13: [block] runs for [owner] in the launching scope's context, then [onComplete]. */
class ScopedLaunch(@JvmField val owner: ScopeOwner, @JvmField val block: ScopedBlock, @JvmField val onComplete: CompletionCallback)

/** What a ScopedLaunch runs for. */
interface ScopeOwner

/** The scope a ScopedLaunch's block runs in: its owner and the launching scope's context. */
class ScopedContext(@JvmField val owner: ScopeOwner, override val coroutineContext: CoroutineContext) : CoroutineScope

fun interface CompletionCallback {
    fun invoke()
}

/** An item SuspendingActionLambda 21 delivers to its sink. */
interface DeliveryItem

interface ResultSink {
    suspend fun deliver(item: DeliveryItem)
}

/** SuspendingActionLambda 22 emits the first value of [enabledFlow] as a FeatureStateEvent. */
interface FeatureStateSource {
    val enabledFlow: Flow<Boolean>
}

data class FeatureStateEvent(val enabled: Boolean)

/** A value SuspendingActionLambda 27 unwraps before handing it to its block. */
class WrappedValue(@JvmField val value: Any?)

/** A categories screen that takes picked categories' ids on its channel (SuspendingActionLambda 17). */
interface CategoryScreen {
    val selectionChannel: kotlinx.coroutines.channels.SendChannel<Any?>
}

/** A category row's item (SuspendingActionLambda 17 sends its id). */
interface CategoryItem {
    fun id(): Any?
}
