package unnamed

/** SP id 171 (scoped): OrderDraftMapper (170) and OrderDraftValidator (179) take it lazily and read no member of it. */
class OrderDraftState
