package unnamed

/** The payments' repository (SP id 112) over a lazy PaymentsRemoteSource (SP id 113). */
class PaymentsRepository(val remoteSource: LocationSource)
