package unnamed

/** The order flow with the address suggestions' controller (AppComponent.debtInfoBinding()); nothing reads its members. */
class NavigatorState(navigator: OrderFlowViewModel, target: SuggestAddressController)
