package unnamed

/** Whether a switch's value reads as on (TripDetailViewModel's ride-id links): true, a non-zero number, "1" or "true"; anything else is off. */
object FlagUtils {
    @JvmStatic
    fun isEnabled(value: Any?): Boolean = when (value) {
        is Boolean -> value
        is Number -> value.toDouble() != 0.0
        is String -> value == "1" || value.equals("true", ignoreCase = true)
        else -> false
    }
}
