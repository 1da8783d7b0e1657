package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn

// Inferred from continueAfterLogin: the sign-in's session watcher, restarted once the
// login is done: it takes the session token the sign-in got (LoginViewModel.sessionToken) as the current session.

/** The session a sign-in produced, and whether the watcher has started since. */
class SessionWatcher(val scope: WatcherScope, val sessionSource: Lazy<SessionSource>) {
    @Volatile var session: String? = null
    @Volatile var started = false
}

/** The login view model's session token, read when observed. */
class SessionSource(private val viewModel: LoginViewModel) {
    fun observe(): Flow<Any?> = flow { emit(viewModel.sessionToken) }
}

/** The watcher's scope (the login view model's), with its context under the name continueAfterLogin reads. */
class WatcherScope(val context: CoroutineContext) : CoroutineScope {
    override val coroutineContext: CoroutineContext get() = context
}

object Jobs {
    fun cancelChildren(context: CoroutineContext) = context.cancelChildren()
}

object Extensions {
    fun launchIn(flow: Flow<*>, scope: CoroutineScope) = flow.launchIn(scope)

    /** An app link with its suffix (TicketNavigationLambda's openIntercityOrder). */
    fun joinLink(link: String, suffix: String) = link + suffix
}

/** 14: a session only (null values dropped). */
@Suppress("FunctionName")
fun FlowTransform(upstream: Flow<Any?>, kind: Int): Flow<Any?> = when (kind) {
    14 -> upstream.filterNotNull()
    else -> throw IllegalArgumentException("kind $kind")
}

/** 2: a session seen becomes the watcher's current one. */
class WatcherAction(private val watcher: SessionWatcher, completion: Continuation<*>?, private val kind: Int) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        watcher.session = value as String
    }
}

/** 4: the watcher's start. */
class WatcherJob(private val watcher: SessionWatcher, completion: Continuation<*>?, private val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        watcher.started = true
        return Unit
    }
}
