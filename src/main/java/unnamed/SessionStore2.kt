/*
 * Keeps an analytics session: a persisted pseudo id, a set of session params and the state of the
 * init request. The constructor loads or creates the pseudo id and seeds three params.
 * initSession, also reached through initialize, sends the id with requestId, parses the session id
 * from the JSON body and moves sessionState from InProgress to Success or Failed. Param reads and
 * writes go through one Mutex, so replacing a param is atomic against lookups.
 */
package unnamed

import com.google.gson.Gson
import android.content.Context
import android.os.SystemClock
import com.priravik.analytics.data.models.InitializationState
import com.priravik.analytics.data.models.SessionParam
import com.priravik.analytics.data.models.dto.InitAnalyticsResponseDto
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Response
import timber.log.Timber
import java.util.UUID
import java.util.Vector

class SessionStore2(
    private val contextHolder: CallbackHub,
    private val api: AnalyticsNetworkClient
) {
    val sessionState =
        kotlinx.coroutines.flow.MutableStateFlow<InitializationState>(InitializationState.Unknown)
    private val sessionParams = Vector<SessionParam>()
    private val mutex = Mutex()

    /**
     * Generated once per instance, so every initSession call on it sends the same request id.
     */
    @Volatile
    var requestId = UUID.randomUUID().toString()
    @Volatile
    private var pseudoUuid : String

    @Volatile
    var sessionId: String? = null

    @Volatile
    var startedAtMillis: Long? = null

    init {
        // Any failure here, including a target that is not a Context, leaves the id empty, so the
        // next step creates one.
        pseudoUuid = try {
            (contextHolder.target as Context)
                .getSharedPreferences("PRIRAVIK_ANALYTICS", Context.MODE_PRIVATE)
                .getString("KEY_PSEUDO_UUID", "") ?: ""
        } catch (error: Throwable) {
            ""
        }

        if (pseudoUuid.isBlank()) {
            pseudoUuid = UUID.randomUUID().toString()
            // A failed write is ignored, so this instance still uses the new id but it is not
            // persisted.
            try {
                (contextHolder.target as Context)
                    .getSharedPreferences("PRIRAVIK_ANALYTICS", Context.MODE_PRIVATE)
                    .edit()
                    .putString("KEY_PSEUDO_UUID", pseudoUuid)
                    .apply()
            } catch (error: Throwable) {
                //do nothing
            }
        }

        sessionParams.add(SessionParam.IdLogin(0))
        sessionParams.add(SessionParam.IdBase(0))
        sessionParams.add(SessionParam.Locale(""))
    }

    /** The session's state under the name AnalyticsTracker3 reads. */
    val state get() = sessionState

    /** The persisted pseudo id, which AnalyticsTracker3 reports with a failed init. */
    val userPseudoId: String get() = pseudoUuid

    /** AnalyticsTracker3 starts the session here on StartSession; its params are not sent with the init request. */
    suspend fun initialize(params: Map<String, Any>) {
        initSession()
    }

    suspend fun updateSessionParam(param: SessionParam) {
        mutex.withLock {
            // Replaces by exact runtime class and appends at the end, so updating with
            // Locale("ru") removes the seeded Locale("") and the order becomes IdLogin, IdBase,
            // Locale.
            val index = sessionParams.indexOfFirst { it.javaClass == param.javaClass }
            if (index >= 0) {
                sessionParams.removeAt(index)
            }
            sessionParams.add(param)
        }
    }

    suspend fun <T : SessionParam> findSessionParam(
        type: Class<T>
    ): T? {
        return mutex.withLock {
            // Matches by exact class name rather than by subtype, and the cast is unchecked.
            sessionParams.find { it.javaClass.name == type.name } as T?
        }
    }

    suspend fun initSession(): Boolean {
        sessionState.value = InitializationState.InProgress

        var response: Response? = null

        try {
            // Set before the request, so it holds the start time even when init fails.
            startedAtMillis = SystemClock.elapsedRealtime()
            response = api.initAnalytics(pseudoUuid, requestId)
            // A missing body becomes an empty string; that or unparseable JSON gives a null body
            // and so leads to the Failed branch below.
            val bodyString = response?.body?.string().orEmpty()
            val body = try {
                Gson().fromJson<InitAnalyticsResponseDto>(
                    bodyString,
                    InitAnalyticsResponseType().type
                )
            } catch (error: Throwable) {
                null
            }
            sessionId = body?.sessionId
            if (sessionId.isNullOrBlank()) {
                Timber.tag("PriravikAnalytics").d("SessionId is empty")
                sessionState.value = InitializationState.Failed(
                    code = response?.code ?: -1,
                    url = response?.request?.url?.toString().orEmpty()
                )
                return false
            } else {
                Timber.tag("PriravikAnalytics").d("Session initialized: $sessionId")
                sessionState.value = InitializationState.Success
                return true
            }
        } catch (error: Throwable) {
            Timber.e(error)
            Timber.tag("PriravikAnalytics").d("Failed to initialize session")
            // Reached when the request or the body read throws; code stays -1 and url stays empty
            // if no response was received.
            sessionState.value = InitializationState.Failed(
                code = response?.code ?: -1,
                url = response?.request?.url?.toString().orEmpty(),
                error = error
            )
            return false
        }
    }

}
