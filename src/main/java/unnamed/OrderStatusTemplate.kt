package unnamed

/** The order's delivery details under the name a template gives them (Template.toOrderRequest). */
var OrderStatus.deliveryInfo: DeliveryInfo?
    get() = advancedDeliveryInfo
    set(value) {
        advancedDeliveryInfo = value
    }

/** updateLocalOptions under the name Template.toOrderRequest calls. */
fun OrderStatus.mergeLocalAdditionalOptions(list: List<VisibilityHolder>?, replace: Boolean) = updateLocalOptions(list, replace)
