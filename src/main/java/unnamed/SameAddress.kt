package unnamed

/** Whether [other] is the same address picked again (AddressSelectionViewModel.selectAddress): equal Address data. */
fun AddressItem.isSameAddress(other: AddressItem?): Boolean = other != null && address == other.address
