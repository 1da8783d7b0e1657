package unnamed

/**
 * What the order screens' bottom sheet does next: the value OrderPanelObserver2 (else) and
 * ObserverDispatcher 16 observe and hand on to MainActivityV2.handleUiState. Show and Hide slide
 * the panel's button bar in and out; any action but Open clears the sheet-shown flag, and None
 * also logs the order error -1.
 */
sealed class ServiceAction

object ServiceActionOpen : ServiceAction()

object ServiceActionShow : ServiceAction()

object ServiceActionHide : ServiceAction()

object ServiceActionNone : ServiceAction()
