package unnamed

/** SP id 170: OrderSubmitter (168) takes it lazily and reads no member of it. */
class OrderDraftMapper(draftState: LocationSource)
