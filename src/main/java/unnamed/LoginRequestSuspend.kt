/*
 * Loads the current trip and, when the result is an OrderStatus, replaces its pay options and sets
 * its phone fields and delivery info from the arguments. It then hands the status, or null, to the
 * navigator.
 */
package unnamed

// The trip screen's result (CoroutineStep 4) on the main screen's view model: the ride's services
// (the order's options), delivery contacts and the order flow that stores the status.
import unnamed.VisibilityHolder as PayTypeItem
import unnamed.DeliveryInfo
import unnamed.OrderFlowController as MutableStateFlowHolder

suspend fun MainScreenViewModel.loginRequest(timeoutMillis: Long, saveLogin: Boolean, payTypeList: List<SimpleItem>?, phone: String?, authKey: String?, cityId: DeliveryInfo?) {
    loadingState.value = null
    // True when no refresh job is running; the value is captured before the suspending load.
    val refreshed = !BundleUtils.isActive(lastState)
    val navigator = this.navigator
    val result = orderRepository.loadTripById(timeoutMillis)
    // Any other result type becomes null and is still passed on, with no fields set.
    val status = result as? OrderStatus
    if (status != null) {
        if (payTypeList != null) {
            val list = ArrayList<PayTypeItem>(CollectionsBuilder.collectionSizeOrDefault(payTypeList, 10))
            for (item in payTypeList) {
                list.add(BundleUtils.toPayTypeItem(item))
            }
            status.mergeLocalAdditionalOptions(list, true)
        }
        status.setRem(phone)
        status.setOtherPhone(authKey)
        status.setDeliveryInfo(cityId)
    }
    (navigator as MutableStateFlowHolder).applyResult(status, saveLogin, refreshed)
}

private fun BundleUtils.toPayTypeItem(item: SimpleItem): PayTypeItem = item
private fun OrderStatus.mergeLocalAdditionalOptions(list: List<PayTypeItem>, replace: Boolean) = setSelectedOptions(list)
private fun OrderStatus.setRem(value: String?) = setComment(value)
private fun OrderStatus.setOtherPhone(value: String?) = setAnotherPhone(value)
private fun OrderStatus.setDeliveryInfo(value: DeliveryInfo?) { advancedDeliveryInfo = value }
private suspend fun MutableStateFlowHolder.applyResult(status: OrderStatus?, pay: Boolean, isPoll: Boolean) = applyOrderStatus(status, pay, isPoll)
