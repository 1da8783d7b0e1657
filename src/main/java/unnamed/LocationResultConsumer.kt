package unnamed

import android.location.Location
import java.util.function.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** The platform's current-location callback (CurrentLocationCoroutine): resumes the waiting call with the fix, null when there is none. */
class LocationResultConsumer(private val continuation: Continuation<Location?>) : Consumer<Location?> {
    override fun accept(location: Location?) = continuation.resume(location)
}
