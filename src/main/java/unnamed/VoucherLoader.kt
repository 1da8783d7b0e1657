package unnamed

/** SP id 174: OrderSubmitter (168) and MapScreenController (213) take it lazily and read no member of it. */
class VoucherLoader(repository: LocationSource)
