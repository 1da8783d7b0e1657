package unnamed

/** The orders' repository (SP id 110) over a lazy OrdersRemoteSource (SP id 111). */
class OrdersRepository(val remoteSource: LocationSource)
