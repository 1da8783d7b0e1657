package unnamed

/** What a trip fetch passes on to the driver (OrderRepository.fetchTrip; RouteService.notifyDriver sends code "76"): a code and its message. */
class ResultCallback(val code: String?, val message: String?)
