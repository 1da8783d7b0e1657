/*
 * Adapts a Play services Task to a suspended coroutine by resuming its continuation on completion
 * with a result chosen by mode.
 */
package unnamed

import android.location.Location
import android.os.SystemClock
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class TaskCompletionResumer(
    private val continuation: CancellableContinuation<Any?>,
    private val mode: Int
) : OnCompleteListener<Any?> {

    override fun onComplete(task: Task<Any?>) {
        // Mode 0 turns a successful location into a GeoPoint stamped with the callback-time
        // elapsed-realtime clock, and gives null on failure or a missing location. Mode 1 is true
        // only for a successful task whose result is true. Any other mode gives Unit.
        val result: Any? = when (mode) {
            0 -> {
                val point: GeoPoint? = if (task.isSuccessful) {
                    (task.result as Location?)?.let { location ->
                        GeoPoint(
                            latitude = location.latitude,
                            longitude = location.longitude,
                            bearing = location.bearing.toDouble(),
                            accuracy = location.accuracy,
                            elapsedRealtime = SystemClock.elapsedRealtime(),
                            provider = location.provider
                        )
                    }
                } else {
                    null
                }
                point
            }
            1 -> {
                task.isSuccessful && task.result == true
            }
            else -> {
                Unit
            }
        }
        // Failures never throw into the coroutine and arrive as null or false instead.
        continuation.resume(result)
    }
}
