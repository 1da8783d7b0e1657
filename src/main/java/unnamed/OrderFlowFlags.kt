package unnamed

/** The order flow with the user's feature flags and the server switches (AppComponent.debtInfoBinding()); nothing reads its members. */
class OrderFlowFlags(navigator: OrderFlowViewModel, flags: FeatureFlags, systemParameters: GetBooleanSystemParameterUseCase)
