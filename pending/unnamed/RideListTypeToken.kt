/*
 * Carries the nullable List<OrderStatus?> type for JSON parsing of ride lists.
 */
package unnamed

class RideListTypeToken : JsonTypeToken<List<OrderStatus?>?>()
