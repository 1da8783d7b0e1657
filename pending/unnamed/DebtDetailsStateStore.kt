package unnamed

class DebtDetailsStateStore : BaseStore<DebtDetailsState>()
