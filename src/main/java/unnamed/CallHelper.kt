package unnamed

import android.content.Context

/** Push handler slot 13 of PushMessageProcessor; no first-commit class found (SP id 278). */
class CallHelper(
    private val context: Context,
)
