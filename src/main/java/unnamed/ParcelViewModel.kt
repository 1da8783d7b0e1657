package unnamed

/**
 * The order service screen's parcel delivery state (OrderServiceFragment.parcelViewModel): the
 * parcel tariffs its list shows and whether that block is visible. Nothing in the tree sets either yet.
 */
class ParcelViewModel : BaseCoroutine() {

    val tariffs = MutableValue<List<ParcelDeliveryTariffItem>>()

    val visibility = MutableValue<Boolean>()
}
