package unnamed

import android.content.Context
import kotlin.coroutines.CoroutineContext

/** Startup jobs of SP ids 198, 201 (kinds 0, 1) and 322, one constructor per shape the graph builds; nothing reads them. */
class DataPreloader {
    constructor(context: Context, dispatcher: CoroutineContext, first: LocationSource, second: LocationSource, kind: Int)

    constructor(dispatcher: CoroutineContext, context: Context, first: LocationSource, second: LocationSource)
}
