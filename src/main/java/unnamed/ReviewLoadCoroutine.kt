/*
 * Runs one review step for OrderViewModel2 inside a coroutine on its viewModelScope. The form step
 * loads the order's form fields, merges them with the order's decoded comment and other phone, and
 * then either publishes the options form or marks the review done. The other helpers hand off to
 * the view model's checkAndNotify, or log analytics and then either emit the review event or
 * request cancellation. Each helper writes its outcome into the view model's observable values.
 */
package unnamed

import android.text.Html
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// Review form loading, review status check and review tracking for OrderViewModel2

private suspend fun CoroutineScope.loadReviewItems(vm: OrderViewModel2, isGoodOrder: Boolean) {
    val formResult = vm.remoteSource.loadFormFields(vm.currentOrder.id)
    // A failed or non-Success load yields an empty list; the filter keeps only items with
    // non-blank text whose type ordinal isn't 1.
    val items = ((formResult as? Success)?.value as List<SimpleItem>?)?.filter { item ->
        !item.text.isNullOrBlank() && item.type?.ordinal != 1
    } ?: emptyList()

    // rem takes precedence over remString, and the chosen one is rendered from HTML to plain text.
    val htmlString = vm.currentOrder.rem ?: vm.currentOrder.remString
    val decodedText = if (htmlString != null) {
        Html.fromHtml(htmlString, 0)?.toString()
    } else {
        null
    }
    val hasContent = !decodedText.isNullOrBlank() ||
            !vm.currentOrder.otherPhone.isNullOrBlank() ||
            items.isNotEmpty()

    // Loading is cleared before branching, so it ends whether the form shows or not.
    vm.isLoading.value = false

    // With a blank comment, no other phone and no items, no form is shown and reviewDone gets
    // isGoodOrder directly.
    if (hasContent) {
        vm.optionsData.value = ExtraOptionsData(
            isGoodOrder = isGoodOrder,
            comment = decodedText,
            otherPhone = vm.currentOrder.otherPhone,
            info = items,
            advancedLocation = vm.currentOrder.advancedDeliveryInfo
        )
    } else {
        vm.reviewDone.value = isGoodOrder
    }
}

private suspend fun CoroutineScope.checkAndNotifyReview(vm: OrderViewModel2, isGoodOrder: Boolean) {
    vm.checkAndNotify(isGoodOrder)

}

private suspend fun CoroutineScope.trackReviewPanel(vm: OrderViewModel2, isGoodOrder: Boolean) {
    // Analytics fire only while the logger reports inactive; a null user sends empty uid and o_id.
    if (!vm.eventLogger.isActive()) {
        val analyticsTag = if (isGoodOrder) "bGoodOrder" else "bBadOrder"
        vm.eventLogger.analytics.track(AnalyticsEvent(4, analyticsTag, mapOf(
            "uid" to vm.eventLogger.user?.uid.orEmpty(),
            "o_id" to (vm.eventLogger.user?.let { it.orderId.toString() } ?: "")
        )))
    }
    
    // The review event is emitted only when checkSbpCardAvailable returns false; otherwise the
    // order goes to requestCancel.
    if (!vm.checkSbpCardAvailable(isGoodOrder)) {
        vm.panelStack.add("ReviewPanel")
        vm.reviewPanelVisible.value = false
        vm.reviewOrderEvent.value = Pair(vm.currentOrder.id, isGoodOrder)
    } else {
        vm.requestCancel(isGoodOrder)
    }
}

// the trip screen's review steps on the view model's scope: 0 the form (OrderViewModel2.checkAndNotify),
// 1 the check, else the like/dislike buttons (TripActivity's action buttons).
fun OrderViewModel2.review(step: Int, isGoodOrder: Boolean) = viewModelScope.launch {
    when (step) {
        0 -> loadReviewItems(this@review, isGoodOrder)
        1 -> checkAndNotifyReview(this@review, isGoodOrder)
        else -> trackReviewPanel(this@review, isGoodOrder)
    }
}
