package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the app's background parts run on (WebSocketConnection). */
object AppSchedulers {
    val io: CoroutineDispatcher = Dispatchers.IO
}
