package unnamed

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The order panel's task launched once the view model's initJob completes (DispatchLambda 10,
 * kind 16): collects [producer] and hands each value to ContextLaunchCoroutine, a time value to
 * onTimeValue and an order draft to onOrderDraft.
 * Inferred from DispatchLambda 10's call and ContextLaunchCoroutine's two handlers (no line gives the body).
 */
class ViewModelTask(
    private val viewModel: OrderViewModel3,
    private val context: Context,
    private val producer: Flow<*>,
    completion: Continuation<*>?,
    kind: Int,
) : Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val block: suspend () -> Unit = { run() }
        return block.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
    }

    private suspend fun run() {
        val handler = ContextLaunchCoroutine(viewModel, context)
        producer.collect { data ->
            when (data) {
                is TimeValue -> handler.onTimeValue(data)
                is OrderData -> handler.onOrderDraft(data)
            }
        }
    }
}
