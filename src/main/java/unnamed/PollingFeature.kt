package unnamed

/**
 * Whether the order notification polls its orders (OrdersNotificationManager.restartPolling): a
 * feature toggle over the system parameters. The key is inferred; off unless the server sets it.
 */
class PollingFeature(private val parameters: GetBooleanSystemParameterUseCase) {
    fun isEnabled(): Boolean = parameters.getBoolean("ORDER_STATUS_POLLING", false)
}
