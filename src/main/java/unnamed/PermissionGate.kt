package unnamed

import android.content.Context

/**
 * The second and third steps of the push pipeline (SP ids 266 and 267); no first-commit class or
 * body found, so each hands every message on.
 */
class PermissionGate : PushInterceptor {
    private val source: Any

    constructor(context: Context) {
        source = context
    }

    constructor(permissionState: PermissionState) {
        source = permissionState
    }

    override suspend fun intercept(envelope: MessageEnvelope): MessageEnvelope? = envelope
}
