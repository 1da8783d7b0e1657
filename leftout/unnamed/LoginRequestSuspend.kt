/*
 * Loads the current trip and, when the result is an OrderStatus, replaces its pay options and sets
 * its phone fields and delivery info from the arguments. It then hands the status, or null, to the
 * navigator.
 */
package unnamed

suspend fun MainScreenViewModel.loginRequest(timeoutMillis: Long, saveLogin: Boolean, payTypeList: List<SimpleItem>?, phone: String, authKey: String, cityId: PointsSummary) {
    loadingState.setValue(null)
    // True when no refresh job is running; the value is captured before the suspending load.
    val refreshed = !BundleUtils.isActive(refreshJob)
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
