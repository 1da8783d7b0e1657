/*
 * Suspending actions for the trip-editing screen, each taking the view model from the activity and
 * delegating to it. Edited values travel through the view model's orderCopier map, and
 * sendEditedOrder copies them into the current order before sending it.
 */
package unnamed

import android.app.Activity
import com.priravik.priravik.feature.edittrip.EditTripActivity
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

suspend fun showPaymentMethodsPanel(activity: EditTripActivity) {
    // A disabled action button means the panel is never opened.
    if (!activity.binding.pointViews.actionButton.isEnabled)
        return

    val viewModel = activity.editTripViewModel
    val fragment = viewModel.openPaymentMethodsPanel(
        PaymentMethodsRequest(
            activity
        )
    )
    fragment.show(activity.supportFragmentManager, "payment_methods")
}

suspend fun showCommentDialog(activity: EditTripActivity) {
    activity
        .editTripViewModel
        .showCommentDialog(
            activity
        )
}

suspend fun finishEditTrip(activity: EditTripActivity) {
    activity.setResult(Activity.RESULT_OK)
    val viewModel = activity.editTripViewModel
    val order = viewModel.currentOrderCopy()
    val draft = viewModel.orderDraft
    // A draft takes precedence: with one the template is saved, otherwise the e-wallet change is
    // checked; without an order nothing more happens, though RESULT_OK is already set.
    if (order != null) {
        if (draft != null)
            viewModel.saveTripTemplate(order, draft)
        else
            viewModel.checkEwalletChange(order)
    }
}

suspend fun sendEditedOrder(activity: EditTripActivity) {
    val viewModel = activity.editTripViewModel
    val orderCopier = viewModel.orderCopier
    val order = viewModel.currentOrderCopy()

    if (order != null && (orderCopier.get("NEED_READ_OPTIONS") == true)) {
        // Clearing the flag first means the stored values are applied once per request.
        orderCopier.remove("NEED_READ_OPTIONS")
        val options = orderCopier.get("OPTIONS") as List<OptionItem>?
        if (options != null) {
            order.mergeLocalAdditionalOptions(options.map(OptionItem::toOptionData), true)
        }
        order.comment = orderCopier.get("COMMENT") as String?
        order.anotherPhone = orderCopier.get("OTHER_PHONE") as String?
        viewModel.sendOrderToDriver(order)
    }
}

suspend fun submitEditedTemplate(activity: EditTripActivity) {
    activity.editTripViewModel.submitTemplate()
}

/**
 * What EditTripCallback launches on the activity: the action of this file by kind, in the file's
 * order (0 payment methods panel, 1 finish, 2 comment dialog, 3 send the edited order, 4 submit
 * the template).
 */
class EditTripCoroutine(
    val activity: EditTripActivity,
    completion: kotlin.coroutines.Continuation<*>?,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    private val action: suspend () -> Unit = {
        when (kind) {
            0 -> showPaymentMethodsPanel(activity)
            1 -> finishEditTrip(activity)
            2 -> showCommentDialog(activity)
            3 -> sendEditedOrder(activity)
            else -> submitEditedTemplate(activity)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, completion: Any?): Any? =
        action.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Unit>)
}
