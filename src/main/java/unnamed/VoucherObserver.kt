package unnamed

/** SP id 177: OrderSubmitter (168) and MapScreenController (213) take it lazily and read no member of it. */
class VoucherObserver(repository: LocationSource)
