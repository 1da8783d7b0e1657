package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** A screen or service that runs coroutines in its own scope and tells whether it is still alive. */
interface ActivityContext : CoroutineScope {
    val context: Context

    val isAlive: Boolean
}
