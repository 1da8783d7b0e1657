package unnamed

import unnamed.OrderFlowViewModel as OrderDraftImpl
import com.google.gson.Gson
import io.ktor.utils.io.ByteWriteChannel as WriteChannel
import io.ktor.utils.io.WriterScope as ChannelWriterScope
import unnamed.OrderStatus as Ride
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
        15 -> openSupport()
        else -> Unit
    }

    private suspend fun loadFromApi(): Any? =
        (arg0 as RestApiHolder).api.load(arg1 as Int?, arg2 as Int?, arg3 as Int?, arg4 as String?)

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
