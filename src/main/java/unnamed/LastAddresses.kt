/*
 * Pairs an address type with its addresses, compared by value.
 */
package unnamed

data class LastAddresses(
        val type: AddressType,
        val addresses: List<Address>
)
