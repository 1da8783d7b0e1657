package unnamed

import java.util.concurrent.ConcurrentHashMap

/** The in-memory cache of loaded values by key (SP id 114): the order, trips, currency. */
class ActiveOrderHolder : TripLogger {
    private val values = ConcurrentHashMap<String, Any>()

    override fun get(key: String): Any? = values[key]

    /** Keeps [value] under [key]; null removes it. */
    fun logOrder(value: Any?, key: String) {
        if (value == null) values.remove(key) else values[key] = value
    }

    /** [logOrder] under the name HelloSender (the currency) and TariffsViewModel (the order draft) call it. */
    fun track(value: Any?, key: String) = logOrder(value, key)
}
