package unnamed

import android.view.View
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// what SuspendCaseLambda 7, 14, 21 and 23 read, build and emit (nothing builds those cases).

/** Case 7's source: its notice store, a notice's label and the attachments' shown form. */
interface NoticesSource {
    val repository: Any?
    fun labelFor(notice: Notice): String

    companion object {
        /** the attachments as the items carry them (none for a missing list). */
        fun mapAttachments(attachments: List<*>?): List<*> = attachments.orEmpty()
    }
}

interface NoticeRepository {
    fun loadNotices(continuation: Continuation<*>): Any?
}

interface Notice {
    val id: String
    val title: String?
    val details: NoticeInfo?
    val isMarked: Boolean
    fun isActive(): Boolean
}

data class NoticeInfo(val subtitle: String?, val style: NoticeStyle?, val body: NoticeBody?, val attachments: List<*>?)
data class NoticeStyle(val imageUrl: String?, val fallbackImageUrl: String?, val color: String?, val label: String?)
data class NoticeBody(val content: String?, val url: String?)

data class StyledNoticeItem(
    val id: String, val label: String, val subtitle: String, val title: String?, val attachments: List<*>,
    val isMarked: Boolean, val caption: String, val background: BannerBackground,
)
data class BodyNoticeItem(
    val id: String, val label: String, val subtitle: String, val title: String?, val attachments: List<*>,
    val isMarked: Boolean, val kind: PageContentType, val text: String,
)
data class PlainNoticeItem(
    val id: String, val label: String, val subtitle: String, val title: String?, val attachments: List<*>, val isMarked: Boolean,
)
data class NoticesLoaded(val items: List<*>)

/** Case 14's host ping: the pending target, the host config and the answer's handling. */
interface PingClient {
    var pendingTarget: PingTarget?
    val configProvider: javax.inject.Provider<*>
    fun handleResponse(response: PingResponse): Any?
    /** PingRequestLambda's request (no line gives its body). */
    suspend fun ping(address: String, port: Int?, host: String?, statusCode: Int?, location: String?): PingResponse
}

/** inferred field order (the case builds it with four nulls and reads these names). */
data class PingTarget(val port: Int?, val host: String?, val statusCode: Int?, val location: String?)

interface HostConfigHolder { val store: HostConfigStore }
interface HostConfigStore { fun current(): HostConfigState }
/** the endpoint carries the port and host the case reads, as a PingTarget does. */
interface HostConfigState { val endpoint: PingTarget? }

interface PingResponse {
    fun statusCode(): Int?
    fun location(): String?
}

@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun PingRequestLambda(
    port: Int?, host: String?, statusCode: Int?, location: String?, client: PingClient, address: String, completion: Any?, kind: Int,
): Function2<Any?, Any?, Any?> {
    val body: suspend CoroutineScope.() -> Any? = { client.ping(address, port, host, statusCode, location) }
    return body as Function2<Any?, Any?, Any?>
}

/** Case 21's startup state and its refresh. */
interface StartupStateStore { fun observeState(): Flow<StartupState?> }
interface StartupState { fun phase(): Any? }
object IdlePhase
interface SyncService { fun refresh(continuation: Continuation<*>): Any? }

/** The view update on main: variant 0 before any refresh, 1 after it (no line gives its body). */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun ViewUpdateLambda(coordinator: StartupCoordinator, view: View, completion: Any?, kind: Int): Function2<Any?, Any?, Any?> {
    val body: suspend CoroutineScope.() -> Any? = { coordinator.updateView(view, kind == 1) }
    return body as Function2<Any?, Any?, Any?>
}

/** Case 23's updater: the context its update runs in. */
interface TextUpdater { val dispatcher: CoroutineContext }

/** the block captures only the text, so it hands the text on as its result. */
@Suppress("UNUSED_PARAMETER")
fun UpdateTextLambda(text: String, completion: Any?, kind: Int): suspend CoroutineScope.() -> Any? = { text }

/** Case 24's input: the signed-in profile's kind of sign-in. */
interface UserProfile { val authType: String? }

/** Case 24's session manager: the context its reset runs in. */
interface AuthSessionManager {
    val workContext: CoroutineContext
    /** SessionLambda 14's work, the sign-in reset (no line gives its body). */
    suspend fun resetSession()
}

@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun SessionLambda(manager: AuthSessionManager, completion: Any?, kind: Int): Function2<Any?, Any?, Any?> {
    val body: suspend CoroutineScope.() -> Any? = { manager.resetSession() }
    return body as Function2<Any?, Any?, Any?>
}
