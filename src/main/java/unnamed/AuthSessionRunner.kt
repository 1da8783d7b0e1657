/*
 * Forwards session work to a per-key connection handler: each method gets the handler for a key
 * from `remote.obtain` and casts it to `DefaultConnectionHandler`. It then reads that handler's
 * state, its value flow or its state holder, or delivers a message, connects or disconnects.
 * `dispatchRequest` alone can refuse, by checking a session flag before connecting. Coroutines
 * started through this host run in `context`.
 */
package unnamed

import javax.inject.Provider
import unnamed.DebugSettings as SessionStore
import java.util.Objects
import kotlin.coroutines.CoroutineContext

class AuthSessionRunner(
    val sessionRef: Provider<SessionStore>,
    val remote: RemoteSource
) : CoroutineHost {

    /**
     * Built once per runner from a job, the shared background dispatcher and an exception handler
     * bound to this runner, so `scopeContext` returns the same context on every call.
     */
    val context: CoroutineContext =
        BundleUtils.createJob() + BackgroundDispatcher.shared + ExceptionHandler(this)

    override fun scopeContext(): CoroutineContext = context

    suspend fun checkState(key: String): Boolean {
        val handler: ConnectionHandler = remote.obtain(key)
        // True only while the handler's current state equals `OK`. The cast throws if `obtain`
        // returns another `ConnectionHandler` type, and every method here casts the same way.
        return (handler as DefaultConnectionHandler).stateHolder.state.value == ConnectionState.OK
    }

    suspend fun fetchFlowValue(key: String): kotlinx.coroutines.flow.SharedFlow<Any> {
        val handler: ConnectionHandler = remote.obtain(key)
        return (handler as DefaultConnectionHandler).values
    }

    suspend fun sendWithNotify(key: String, message: OutgoingMessage): Any? {
        sessionRef.get()
        Objects.toString(message)

        val handler: ConnectionHandler = remote.obtain(key)
        return (handler as DefaultConnectionHandler).deliver(message)
    }

    suspend fun fetchState(key: String): Any? {
        val handler: ConnectionHandler = remote.obtain(key)
        return (handler as DefaultConnectionHandler).stateHolder
    }

    suspend fun dispatchRequest(key: String, config: ConnectionConfig, source: DataSource): Boolean {
        sessionRef.get()
        // The `== true` comparison treats a null flag as not blocked, so only an explicit true
        // skips the connect and returns false.
        return if (SessionStore.getFlag(SessionFlags.DISPATCH_BLOCKED) == true) false
        else {
            sessionRef.get()
            Objects.toString(config)
            Objects.toString(source)
            val handler = remote.obtain(key)
            (handler as DefaultConnectionHandler).connect(config, source)
        }
    }

    /**
     * Disconnects the handler for the key and returns nothing.
     */
    suspend fun fetchUnit(key: String): Unit {
        sessionRef.get()

        val handler: ConnectionHandler = remote.obtain(key)
        (handler as DefaultConnectionHandler).disconnect()
    }
}

/** The session's switches in DebugSettings (AuthSessionRunner.dispatchRequest reads DISPATCH_BLOCKED). */
enum class SessionFlags { DISPATCH_BLOCKED }
