/*
 * Runs LocationCoroutine on the main dispatcher, suspending the caller until it finishes and
 * returning its result; count and kind pass through unchanged.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocationSuspendFunction(private val mapController: SearchResult2, private val location: GeoPoint, private val kind: Int) {

    @Suppress("UNCHECKED_CAST")
    suspend fun run(count: Int): Any? = withContext(
        Dispatchers.Main,
        LocationCoroutine(mapController, location, count, null, kind) as suspend CoroutineScope.() -> Any?
    )
}
