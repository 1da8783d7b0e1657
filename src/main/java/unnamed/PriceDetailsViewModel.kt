package unnamed

/**
 * The price details panel's rows and button text (PriceDetailsPanel, shared with its parent
 * fragment). Nothing in the tree hands the panel its rows yet, so both stay plain state.
 */
class PriceDetailsViewModel : BaseCoroutine() {

    val details = MutableValue<List<PriceDetails>>()

    val buttonText = MutableValue<String?>()
}
