package unnamed

import android.content.Context
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/*
 * the suspend tasks and the pay option DispatchingFunction's kinds 3, 4, 5 (APP), 28 and else (back from
 * DispatchingFunctionLeftOut) construct or pass and nothing in the tree holds, written plain from their lines (the
 * (captures, completion, kind) shape of the tree's suspend lambdas; their bodies inferred from their names, no line
 * gives them). Nothing builds these kinds, and the backend sends no APP pay command: no job runs them.
 */

/** Kind 3's task (20): the option picked on the service screen applies its tariff. */
class OrderServiceSuspendTask(
    val fragment: OrderServiceFragment,
    val tariff: TaxiTariff,
    val option: OrderOption,
    val completion: Continuation<*>?,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        fragment.optionsViewModel.selectTariff(tariff)
        return Unit
    }
}

/** Kind 4's task (10): the tariffs' load failed, so their progress and loading end. */
class TariffsErrorTask(
    val viewModel: TariffsViewModel,
    val error: Throwable,
    val context: Context,
    val completion: Continuation<*>?,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        viewModel.progressState.post(false)
        viewModel.loadingState.post(false)
        return Unit
    }
}

/** Kind 5's APP pay command task (8): the trip's order is read again once the app's payment starts. */
class PaySuspendTask(
    val viewModel: OrderViewModel2,
    val completion: Continuation<*>?,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        suspend { viewModel.refreshOrder() }.startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
}

/** A pay option row of the trip screen (kind 28's extra). */
interface PayOption
