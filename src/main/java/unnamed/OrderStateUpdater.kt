/*
 * Refreshes an order screen's observable values from one order in a single pass. It first posts
 * the built order info. It then reads settings, user, driver, distance and remote-config data and
 * posts them together as one OrderState. After that it applies the current location and posts the
 * order history snapshot, the snow-theme flag and, for preorders, a cleared hint. The settings are
 * read once and feed the billing phone, the elapsed time and the theme.
 */
package unnamed

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope

class OrderStateUpdater(
    private val viewModel: OrderViewModel2,
    private val order: OrderStatus,
    private val nextOrder: OrderStatus,
    private val flag: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val viewModelData = viewModel
        val actualOrder = order
        val auxiliaryOrder = nextOrder
        val setFlag = flag

        viewModel.orderInfo.postValue(viewModelData.buildOrderInfo(actualOrder))

        var nextTime: TimeValue? = null

        // nextTime stays null when the flow gives no first value; then billingPhone is empty, the
        // snow flag is false and timeSinceOrder gets null.
        Flows.firstValue(viewModel.settingsRepository.settingsFlow())?.let { json ->
            nextTime = SettingsMapper.toModel(json)
        }

        // A registered user counts only if a preorder is also confirmed; no current user gives
        // false.
        val isUserRegistered =
            viewModel.userProvider.currentUser()?.let { userInfo ->
                userInfo.isRegistered && actualOrder.let { order ->
                    if (order.isPreorder()) order.isConfirmed() else true
                }
            } ?: false

        val billingPhone = nextTime?.billingPhone.orEmpty()

        val isDriverInTransit = viewModel.driverInfo()?.isRequestedByDriverTime() == true

        val driverProfileExists = viewModel.driverRepository.findProfile(actualOrder) != null

        val isDriverAssigned =
            actualOrder.hasAssignment() && actualOrder.isAssigned()

        val isOrderCompleted = viewModel.orderCompletion.value

        val driverToClientDistance = viewModel.loadDriverDistance()

        // The config value is read as minutes: 5 gives a five-minute window, and 0 turns hiding
        // off.
        val getCallExpiry =
            viewModel.remoteConfig.getInt(0, "CANCEL_ORDER_BUTTON_TOP_HIDE_DELAY").toDuration(DurationUnit.MINUTES)

        // With a 5-minute window, 3 minutes elapsed hides the button, while 6 minutes or a null
        // elapsed time shows it.
        val shouldHideCancelButton =
            getCallExpiry > Duration.ZERO && OrderViewModel2.timeSinceOrder(actualOrder, nextTime).let { elapsed ->
                elapsed != null && elapsed < getCallExpiry
            }

        viewModel.orderState.postValue(
            OrderState(
                orderStatus = actualOrder,
                tripStatus = auxiliaryOrder,
                orderHasDispatch = setFlag,
                orderHasAdvancedTime = isUserRegistered,
                phoneRequestTime = billingPhone,
                notifyDriverExpired = isDriverInTransit,
                notifyStatePhone = driverProfileExists,
                orderNotAssigned = isDriverAssigned,
                isWithWarningPhoneNumber = isOrderCompleted,
                distanceDriver = driverToClientDistance,
                shouldHideCancelButton = shouldHideCancelButton
            )
        )

        // Location is read at the clock's current time and applied only after the state is posted.
        val currentLocation = viewModel.locationRepository.locationAt(viewModel.clock.now())
        viewModel.applyLocation(actualOrder, currentLocation)

        val displacedOrderList = viewModel.orderHistory.snapshot()

        viewModel.ordersLive.postValue(displacedOrderList)
        // This is true only when the theme name is exactly "SNOW".
        viewModel.snowEnabled.postValue(nextTime?.theme?.name == "SNOW")

        // For other orders, preorderHint keeps its last value.
        if (actualOrder.isPreorder()) {
            viewModel.preorderHint.postValue(false)
        }

    }
}
