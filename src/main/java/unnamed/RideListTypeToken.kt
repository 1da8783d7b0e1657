/*
 * Carries the nullable List<OrderStatus?> type for JSON parsing of ride lists.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class RideListTypeToken : TypeToken<List<OrderStatus?>?>()
