/*
 * On construction parses the VALUES_FOR_WAITING_PANEL config entry as JSON with Gson. It publishes
 * a Triple of the parsed object's three values through values, or a Unit through noValuesEvent
 * when parsing fails or yields null.
 */
package unnamed

import com.google.gson.Gson
import unnamed.ObjectListWrapper

class WaitingPanelViewModel(config: ObjectListWrapper) : BaseCoroutine() {

    // Set in init, before the panel observes it: kept for the observer that comes (replay 1).
    private val noValuesSource: EventSubject<Unit> = EventSubject(1)
    val noValuesEvent: EventSubject<Unit> = noValuesSource
    private val valuesSource = FlowLiveData<Triple<*, *, *>>()
    val values: FlowLiveData<Triple<*, *, *>> = valuesSource

    init {
        val decoder = Gson()
        // Catches parse errors and any exception from getString or toJsonText, turning them into a
        // null result.
        val result = runCatching {
            decoder.fromJson<Any?>(
                AppUtils2.toJsonText(config.getString("VALUES_FOR_WAITING_PANEL")),
                WaitingPanelValuesType().type
            )
        }
        // The cast is outside runCatching, so a parsed object of another type throws from the
        // constructor.
        val parsed = result.getOrNull() as TimeoutProvider?
        if (parsed != null) {
            valuesSource.value = Triple(parsed.primary(), parsed.secondary(), parsed.tertiary())
        } else {
            noValuesSource.setValue(Unit)
        }
    }
}
