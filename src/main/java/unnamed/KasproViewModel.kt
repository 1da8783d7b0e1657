package unnamed

/**
 * The order panel's time option and joint-trip tip (OrderPanelFragment.paymentViewModel), beside
 * the order draft they apply to.
 */
class KasproViewModel(private val orderFlow: OrderFlowController) : BaseCoroutine() {

    /** The time option's position and checked flag, null while hidden; nothing in the tree sets it yet. */
    val paymentCard = MutableValue<Pair<Int, Boolean?>?>()

    /** Whether the joint-trip tip shows; nothing in the tree sets it yet. */
    val paymentRequired = MutableValue<Boolean>()

    /** The order draft as it stands now. */
    val value: OrderData get() = orderFlow.currentDraft()
}
