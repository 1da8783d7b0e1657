package unnamed

/**
 * A change of the order draft that OrderServiceSuspendLambda 2 (the "create order" confirmation,
 * OrderServiceAction 11) and 3 run through the store before submitOrder: [enabled] is set in the
 * draft's extras under [kind] (inferred: which confirmation kinds 1 and 0 stand for is not in the tree,
 * so the draft holds the value for the submission to read).
 */
class OrderStateUpdate(private val holder: OrderStateStoreImpl, val enabled: Boolean, val kind: Int) : () -> Unit {
    override fun invoke() {
        holder.queue.extras["confirmed_$kind"] = enabled
    }
}
