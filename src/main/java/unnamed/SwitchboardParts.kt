package unnamed

import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/*
 * What built cases of the small switchboards read, written over existing state.
 */

/** The order panel's joint-trips button (ViewClickListener 0): opens the joint-trip search, OrderPanelCoroutine4 mode 3. */
suspend fun OrderPanelFragment.bindCost() {
    suspendCoroutineUninterceptedOrReturn<Any?> { c -> OrderPanelCoroutine4(this, c, 3).invoke(null, c) }
}

/** The order service screen's joint-trips button (ViewClickListener 1): OrderServiceCoroutine mode 1. */
fun OrderServiceFragment.setup() = OrderServiceCoroutine(1, this).run()

/** The edit-trip screen's view model under the name its favourite-name watcher reads (MultiTextWatcher 8). */
val EditTripActivity.viewModel: EditTripViewModel get() = editTripViewModel

/** The favourite's name as typed (MultiTextWatcher 8: the favourite-name field): the draft favourite's name. */
fun EditTripViewModel.onCommentChanged(text: String?) {
    presenter.orderDraft?.name = text
}

/** ContextLaunchCoroutine.onOrderDraft's loader: CoroutineTripLoader case 6 (the order screen's refresh for a draft). */
fun CoroutineTripLoader(viewModel: OrderViewModel3, context: android.content.Context, order: OrderData): CoroutineTripLoader =
    CoroutineTripLoader(viewModel, context, order, null, 6)

/** runCoroutine from a suspend caller: the block runs in [context] on the caller's continuation (withContext). */
suspend fun CoroutineLauncher.Companion.runCoroutine(context: kotlin.coroutines.CoroutineContext, coroutine: Function2<Any?, Any?, Any?>): Any? =
    kotlinx.coroutines.withContext(context) { suspendCoroutineUninterceptedOrReturn<Any?> { c -> coroutine(this, c) } }

/** A key-value row's click (MultiActionFunction2 3): the type-0 adapter's extra hears the row (AddFavoritePanel's AddFavoriteHandler). */
typealias DriverClickListener = (KeyValueItem) -> Unit

val MultiTypeAdapter.likedClickListener: Any? get() = extra

fun DriverClickListener.onDriverClick(item: KeyValueItem) = invoke(item)
