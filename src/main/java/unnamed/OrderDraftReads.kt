package unnamed

/** The order flow's draft under the name AddressSelectionViewModel reads it by (OrderDraftStore there). */
fun OrderFlowViewModel.draft(): OrderData = currentDraft()
