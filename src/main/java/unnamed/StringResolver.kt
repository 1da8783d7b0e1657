/*
 * Returns the flow's current value when it is not blank. Otherwise it suspends until a non-blank
 * value arrives, and gives an empty string when no flow is set.
 */
package unnamed

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull

class StringResolver {
    var valueFlow: StateFlow<String?>? = null

    suspend fun resolve(): String? {
        val currentValue = valueFlow?.value
        if (currentValue.isNullOrBlank() == false) {
            return currentValue
        }
        return valueFlow
            ?.filter { it.isNullOrBlank().not() }
            ?.firstOrNull() ?: ""
    }
}
