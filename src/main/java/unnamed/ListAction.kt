package unnamed

/**
 * Runs after the services were replaced on a tariff change (OrderFlowViewModel.applyTariffs): the
 * new services keep their order, and one the draft held before under the same key takes its place.
 */
class ListAction(
    private val store: OrderStateStoreImpl,
    private val previous: List<VisibilityHolder>?,
    private val keepValues: Boolean,
) : () -> Unit {
    override fun invoke() {
        val draft = store.queue
        if (keepValues) draft.services = TripTextFormatter.mergeVisibilityHolders(draft.services, previous)
    }
}
