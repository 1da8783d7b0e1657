package unnamed

/** Orders refresh of PushMessageProcessor (slot 17); no first-commit class found (SP id 282). */
class FeedbackLoader(
    private val ordersRemoteSource: LocationSource,
    private val chatRemoteSource: LocationSource,
) {
    /**
     * A payment-change or balance push (PushMessageProcessor CLI_ORD_CHPAY / CLI_SALDO) writes the
     * payment the orders' remote source holds over: the given method and type, null ones left out
     * (none means the default method). Inferred.
     */
    fun refresh(method: String?, methodType: String?, params: Map<String, Any?>?) {
        val values = LinkedHashMap<String, Any?>(params.orEmpty())
        method?.let { values["method"] = it }
        methodType?.let { values["method_type"] = it }
        (ordersRemoteSource.get() as OrdersRemoteSource).state.value = PaymentState(values)
    }
}
