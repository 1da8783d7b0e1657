package unnamed

import unnamed.OrderFlowViewModel as OrderDraftImpl
import com.google.gson.Gson
import io.ktor.utils.io.ByteWriteChannel as WriteChannel
import io.ktor.utils.io.WriterScope as ChannelWriterScope
import unnamed.OrderStatus as Ride
import unnamed.CallbackRequestResult as CallbackResult
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import com.google.firebase.auth.FirebaseAuthException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Runs one of several background tasks, selected by [taskId].
 * The captured values of the selected task are held in [arg0]..[arg4].
 */
class AsyncTaskLambda(
    private val taskId: Int,
    private val arg0: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? = when (taskId) {
        0 -> loadFromApi()
        1 -> pollNearby(scope)
        4 -> refreshRideInfo()
        5 -> performCallbackRequest()
        6 -> requestUpload()
        15 -> openSupport()
        else -> Unit
    }

    private suspend fun loadFromApi(): Any? =
        (arg0 as RestApiHolder).api.load(arg1 as Int?, arg2 as Int?, arg3 as Int?, arg4 as String?)

    // Refreshes the nearby data until the scope is cancelled.
    private suspend fun pollNearby(scope: CoroutineScope): Any? {
        val viewModel = arg2 as NearbyViewModel
        // Cancellation is seen here before each fetch, or as an exception from delay.
        while (scope.isActive) {
            val target = viewModel.nearby
            target.postValue(viewModel.repository.fetch(arg3 as Double?, arg4 as Double?, viewModel.tariffIds))
            // When the interval is missing, 10 s is used, so 10 gives 10,000 ms between fetches.
            val seconds = viewModel.config.getValue(ConfigKey.REFRESH_INTERVAL) as Long? ?: 10L
            delay(TimeUnit.SECONDS.toMillis(seconds))
        }
        return Unit
    }

    private suspend fun refreshRideInfo(): Any? {
        val ride = arg4 as Ride
        val viewModel = arg1 as RideInfoViewModel
        // This does nothing unless loading is true.
        if (viewModel.loading.value != true) return Unit
        // With arg2 set, it waits 5 s and retries, leaving the loading and refreshing flags as
        // they are.
        if (arg2 == null) {
            if (isNetworkAvailable(viewModel.app)) {
                val target = viewModel.onlineInfo
                target.postValue(viewModel.loadOnline(ride))
            } else {
                val target = viewModel.offlineInfo
                target.postValue(viewModel.loadOffline(ride))
            }
        } else {
            delay(5000L)
            viewModel.retry(arg3 as Context, ride)
            return Unit
        }
        viewModel.loading.postValue(false)
        viewModel.refreshing.postValue(false)
        return Unit
    }

    suspend fun performCallbackRequest(): Any? {
        val repository = arg2 as CallbackRepository
        val api = repository.api.value
        val method = HttpMethod.POST
        val url = repository.urlResolver.value.resolve(SupportEndpoints.callback.path as String)
        val form = linkedMapOf("name" to arg4 as String?, "phone" to arg3 as String?)
        @Suppress("UNCHECKED_CAST")
        val request = Request2(
            method,
            url,
            body = form,
            headers = SupportEndpoints.callback.headers as Map<String, String>,
        )
        val response = api.send(request, 0)
        val result = runCatching {
            val body = response.body
            val parsed = runCatching { JsonHolder.gson.fromJson<CallbackResult>(body, CallbackResultType().type) }
            parsed.exceptionOrNull()?.let { GsonHelper.logError(it) }
            parsed.getOrNull()
        }.getOrNull()
        // A missing body or a parse failure gives CallbackResult(0) instead of null; parse errors
        // are logged first.
        return result ?: CallbackResult(0)
    }

    private suspend fun requestUpload(): Any? {
        val repository = arg2 as UploadRepository
        val api = repository.api()
        val method = FileRequestMethod.DEFAULT
        val url = repository.urlResolver().resolve(FileEndpoints.upload.path as String)
        val query = mapOf("mimeType" to arg4 as String?, "name" to arg3 as String?)
        val response = api.send(Request2(method, url, query), 0)
        // Unlike the callback request, a parse failure here returns null.
        return runCatching {
            val body = response.body
            val parsed = runCatching { JsonHolder.gson.fromJson<UploadInfo>(body, UploadInfoType().type) }
            parsed.exceptionOrNull()?.let { GsonHelper.logError(it) }
            parsed.getOrNull()
        }.getOrNull()
    }

    private suspend fun openSupport(): Any? {
        val viewModel = arg2 as SupportViewModel
        val chats = viewModel.chatRepository.chats().firstOrNull() ?: emptyList()
        val uri = arg3 as Uri?
        var destination: SupportDestination? = if (uri != null) {
            // An unknown action gives null, so the fallback destination in arg4 is used.
            when (uri.getQueryParameter("action")) {
                "livechat" -> LiveChatDestination
                "feedback" -> SupportViewModel.feedbackDestination(
                    uri.getQueryParameter("id")?.toLongOrNull(),
                    chats,
                )
                else -> null
            }
        } else {
            null
        }
        // Unavailable support overrides any destination, including one from the link.
        if (!isSupportAvailable(viewModel.settings)) {
            destination = UnavailableDestination
        } else if (destination == null) {
            destination = arg4 as SupportDestination?
            if (destination is FeedbackDestination) {
                destination = SupportViewModel.feedbackDestination(destination.chatId, chats)
            } else if (destination is ChatListDestination) {
                // The chat list is shown only when chats exist; otherwise live chat opens.
                destination = if (chats.isNotEmpty()) ChatListDestination else LiveChatDestination
            }
        }
        viewModel.events.send(SupportNavigation(destination))
        return Unit
    }
}

/*
 * Task 0's names (s25/inf), in their plainest form (nothing in the tree holds them; nothing builds task 0): a holder of
 * an API whose load takes three numbers and a text (what it loads no line says; INFERRED).
 */
interface RestApiHolder {
    val api: RestApi
}

fun interface RestApi {
    suspend fun load(first: Int?, second: Int?, third: Int?, text: String?): Any?
}

/*
 * Tasks 1 and 4's names (s28/inf3), in their plainest form (nothing builds either task): the nearby data's view model,
 * its source and its remote config (the refresh interval in seconds, 10 without one), and the ride info's view model
 * with its online and offline loads; the network check is the trips screen's (ConnectivityMonitor).
 */
interface NearbyViewModel {
    val nearby: androidx.lifecycle.MutableLiveData<Any?>
    val repository: NearbyRepository
    val tariffIds: List<*>?
    val config: NearbyConfig
}
interface NearbyRepository {
    suspend fun fetch(latitude: Double?, longitude: Double?, tariffIds: List<*>?): Any?
}
fun interface NearbyConfig {
    fun getValue(key: ConfigKey): Any?
}
interface RideInfoViewModel {
    val app: Context
    val loading: androidx.lifecycle.MutableLiveData<Boolean>
    val refreshing: androidx.lifecycle.MutableLiveData<Boolean>
    val onlineInfo: androidx.lifecycle.MutableLiveData<Any?>
    val offlineInfo: androidx.lifecycle.MutableLiveData<Any?>
    suspend fun loadOnline(ride: Ride): Any?
    suspend fun loadOffline(ride: Ride): Any?
    fun retry(context: Context, ride: Ride)
}
private fun isNetworkAvailable(context: Context): Boolean = ConnectivityMonitor(context).isConnected()

/*
 * Tasks 5 and 6's names (s28/inf3), in their plainest form (nothing builds either task): the support callback request
 * (name and phone, POST) and the file upload's address request (mime type and name, a query-only GET: INFERRED), each
 * over the app's router and host resolver (send = executeWithRetry, resolve = queryHostCandidate); their paths are of
 * our own (the first commit names none; unserved). The callback's answer is a code (the built CallbackResult is
 * ResultCallback2's empty result: CallbackRequestResult, imported as CallbackResult).
 */
interface CallbackRepository {
    val api: Lazy<NetworkRouter>
    val urlResolver: Lazy<HostResolverImpl>
}
interface UploadRepository {
    fun api(): NetworkRouter
    fun urlResolver(): HostResolverImpl
}
object SupportEndpoints {
    val callback = object : ApiEndpoint5("api/v1/support/callback") {}
}
object FileEndpoints {
    val upload = object : ApiEndpoint5("api/v1/files/upload") {}
}
object FileRequestMethod {
    val DEFAULT: HttpMethod = HttpMethod.GET
}
data class CallbackRequestResult(val code: Int)
class CallbackResultType : com.google.gson.reflect.TypeToken<CallbackResult>()
class UploadInfo
class UploadInfoType : com.google.gson.reflect.TypeToken<UploadInfo>()
/** The app's Gson, under the name tasks 5 and 6 read it by. */
private object JsonHolder {
    val gson get() = GsonHelper.gson
}
private suspend fun NetworkRouter.send(request: Request2, retries: Int) = executeWithRetry(request, retries)
private suspend fun HostResolverImpl.resolve(path: String) = queryHostCandidate(path)
