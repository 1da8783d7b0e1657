/*
 * Declares a TypeToken typed to a list of TariffDeliveryTimeResponse.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ListTypeReference : TypeToken<List<TariffDeliveryTimeResponse>>()
