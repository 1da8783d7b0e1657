package unnamed

/** The "Addresses" of an order with a debt: its route's addresses in order. */
class AddressesDto : ArrayList<String>()
