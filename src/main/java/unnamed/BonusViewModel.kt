package unnamed

/**
 * The order panel's action panel (OrderPanelFragment.tariffViewModel): its state, and a deeplink
 * to open when activating fails. Nothing in the tree sets either yet.
 */
class BonusViewModel : BaseCoroutine() {

    val activateResult = MutableValue<ActionPanelState>()

    val activateError = MutableValue<String>()
}
