/*
 * EditTripCoroutine kinds 3 and else (4), moved verbatim (kind 1, finishEditTrip, went back in s16/tcp) (DECISION 2, s8-trip): EditTripCallback
 * builds kinds 0 and 2 only, and what the moved bodies read stands nowhere under these names
 * (EditTripViewModel currentOrderCopy/orderDraft/saveTripTemplate/checkEwalletChange/orderCopier/
 * sendOrderToDriver/submitTemplate; TripOrderPresenter holds its own versions as currentTripCopy,
 * saveTemplate, saveTrip). Left out of the build.
 */
package unnamed

import android.app.Activity
import com.priravik.priravik.feature.edittrip.EditTripActivity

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

private suspend fun editTripCoroutineLeftOut(activity: EditTripActivity, kind: Int) {
        when (kind) {
            3 -> sendEditedOrder(activity)
            else -> submitEditedTemplate(activity)
        }
}
