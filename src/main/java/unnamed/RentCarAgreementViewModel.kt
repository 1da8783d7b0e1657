package unnamed

/**
 * The order service screen's rent-car agreement (OrderServiceFragment.rentCarAgreementViewModel):
 * whether the footer shows the agreement text. Nothing in the tree sets it yet.
 */
class RentCarAgreementViewModel : BaseCoroutine() {

    val isAgreementRequired = MutableValue<Boolean>()
}
