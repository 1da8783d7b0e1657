package unnamed

import java.util.UUID

/*
 * The order draft's changes that OrderFlowViewModel runs through OrderStateStoreImpl.execute, beside
 * ItemsAction. What each kind changes is inferred from its call site and the draft's field names.
 */

/**
 * Clears part of the working draft: 0 the delivery details (also when a special or custom tariff
 * comes or goes), 3 the order's identity (a reset draft is a new order: no id, a fresh guid),
 * 4 the services (they belong to the tariff).
 */
class StateAction(private val kind: Int, private val store: OrderStateStoreImpl) : () -> Unit {
    override fun invoke() {
        val draft = store.queue
        when (kind) {
            0 -> draft.deliveryInfo = null
            3 -> {
                draft.orderId = null
                draft.guid = UUID.randomUUID().toString()
            }
            4 -> draft.services = null
        }
    }
}

/** Sets a text of the draft: 0 the order time, 1 the other phone, 3 the comment, 4 the description. */
class TextAction(private val kind: Int, private val store: OrderStateStoreImpl, private val value: String?) : () -> Unit {
    override fun invoke() {
        val draft = store.queue
        when (kind) {
            0 -> draft.date = value
            1 -> draft.anotherPhone = value
            3 -> draft.comment = value
            // The description is the delivery's note for the courier (DeliveryInfo.Text: the request's
            // deliveryInfo, the delivery point's summary in buildOrderItems). inferred.
            4 -> draft.deliveryInfo = if (value != null) (draft.deliveryInfo ?: DeliveryInfo()).copy(text = value) else draft.deliveryInfo?.copy(text = null)
        }
    }
}

/** Kind 0 sets the draft's flags: pre-order and cashless. */
class FlagAction(private val kind: Int, private val store: OrderStateStoreImpl, private val preorder: Boolean?, private val cashless: Boolean?) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            store.queue.isPreorder = preorder
            store.queue.isCashless = cashless
        }
    }
}

/** Sets what the draft refers to: 0 the referred order, 1 the referred organisation. */
class TripAction(private val store: OrderStateStoreImpl, private val value: String?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 0) store.queue.referredOrderId = value else store.queue.referredOrgId = value
    }
}
