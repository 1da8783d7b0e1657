/*
 * The members of AuthSessionRunner that nothing in the tree calls, moved here verbatim:
 * dispatchRequest and fetchUnit, over connection handlers and session flags declared nowhere.
 * Left out of the build (see the README's list of pending files).
 */
package unnamed

import javax.inject.Provider as InstanceProvider
import java.util.Objects
import kotlin.coroutines.CoroutineContext


internal class AuthSessionRunnerLeftOut(val sessionRef: InstanceProvider<SessionStore>, val remote: RemoteSource) {
    suspend fun dispatchRequest(key: String, config: ConnectionConfig, source: DataSource): Boolean {
        sessionRef.get()
        // A true DISPATCH_BLOCKED flag returns false without obtaining a handler; a null or false
        // flag proceeds.
        return if (SessionStore.readFlag(SessionFlags.DISPATCH_BLOCKED) == true) false
        else {
            sessionRef.get()
            Objects.toString(config)
            Objects.toString(source)
            val handler = remote.obtain(key)
            (handler as DefaultConnectionHandler).request(config, source)
        }
    }

    suspend fun fetchUnit(key: String): Unit {
        sessionRef.get()

        val handler: ConnectionHandler = remote.obtain(key)
        (handler as DefaultConnectionHandler).release()
    }
}
