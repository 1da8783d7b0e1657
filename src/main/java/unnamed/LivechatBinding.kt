package unnamed

/** Whether live chat is open for the active order (AppComponent.livechatBinding()); nothing reads its members. */
class LivechatBinding(tripLogger: TripLogger, orderStateStore: OrderStateStore, tariffGroups: TariffGroupRepository, systemParameters: GetBooleanSystemParameterUseCase, orderSource: LazyOrderSource)
