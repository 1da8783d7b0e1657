/*
 * Keeps a thread-safe list of strings and a StateFlow current value, which removals move to the
 * first remaining entry.
 */
package unnamed

import java.util.Vector
import kotlinx.coroutines.flow.MutableStateFlow

class RecentValueStack {
    val current = MutableStateFlow("")
    val values = Vector<String>()

    @Synchronized
    fun removeValue(value: String) {
        values.remove(value)
        if (values.isNotEmpty())
            values.firstOrNull()?.let { nextValue ->
                current.value = nextValue
            }
        else if (current.value == value)
            // Reached only when the list is now empty and the removed value was current.
            current.value = ""
    }

}
