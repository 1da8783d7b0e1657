/*
 * Declares a BaseStore typed to a list of TariffDeliveryTimeResponse.
 */
package unnamed

class ListTypeReference : BaseStore<List<TariffDeliveryTimeResponse>>()
