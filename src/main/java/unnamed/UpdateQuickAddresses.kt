/*
 * Quick-addresses event carrying an untyped address list, compared by value.
 */
package unnamed

data class UpdateQuickAddresses(val addresses: List<Any?>): QuickAddressesEvent
