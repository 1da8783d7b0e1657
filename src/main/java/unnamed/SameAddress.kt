package unnamed

/** Whether [other] is the same address picked again (AddressSelectionViewModel.selectAddress): equal Address data. */
fun Address.isSameAddress(other: Address?): Boolean = this == other
