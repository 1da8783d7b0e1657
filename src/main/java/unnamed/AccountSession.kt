package unnamed

import kotlinx.coroutines.CoroutineScope
import java.util.Locale
import java.util.UUID

/** The signed-in account's session (SP id 135) in the application scope: a session id made once per run, and the app language. */
class AccountSession(val scope: CoroutineScope) : SessionInfo2 {
    private val sessionId = UUID.randomUUID().toString()

    override fun sessionId(): String = sessionId

    // The first commit keeps no token or device id on the account session.
    override fun token(): String? = null

    override fun deviceId(): String? = null

    override fun regionCode(): String = Locale.getDefault().country

    override fun language(): String = Locale.getDefault().language
}
