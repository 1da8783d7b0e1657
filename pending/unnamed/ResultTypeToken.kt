package unnamed

class ResultTypeToken : BaseStore<TripsResponse>()
