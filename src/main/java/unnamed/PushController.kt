package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The two push start-up bindings (SP id 238 over the environment, id 307 over InstallTracker);
 * no first-commit class found.
 */
class PushController {
    private val context: Context
    private val dispatcher: CoroutineDispatcher
    private val source: LocationSource

    constructor(context: Context, dispatcher: CoroutineDispatcher, environment: LocationSource) {
        this.context = context
        this.dispatcher = dispatcher
        this.source = environment
    }

    constructor(dispatcher: CoroutineDispatcher, context: Context, installTracker: LocationSource) {
        this.context = context
        this.dispatcher = dispatcher
        this.source = installTracker
    }
}
