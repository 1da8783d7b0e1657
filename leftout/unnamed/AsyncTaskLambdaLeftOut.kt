/*
 * Task 2 of AsyncTaskLambda, moved here verbatim (17:45 / 18:00 decisions on mixed switchboards): it copies ktor-io's
 * writer block (README). The project's tasks are all back in AsyncTaskLambda (0; 1, 4, 5, 6; 3, 7-14,
 * 16, 17 and the else, ride details). Left out of the build.
 */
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

internal class AsyncTaskLambdaLeftOut(
    private val taskId: Int,
    private val arg0: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? = when (taskId) {
        2 -> writeChannel(scope)
        else -> Unit
    }

    // Runs the writer block in a child job and always flushes and closes the channel afterwards.
    @OptIn(InternalCoroutinesApi::class)
    private suspend fun writeChannel(scope: CoroutineScope): Any? {
        @Suppress("UNCHECKED_CAST")
        val block = arg3 as suspend (ChannelWriterScope) -> Any?
        val channel = arg4 as WriteChannel
        // The child job hangs off the caller's job, so cancelling the caller also cancels the
        // writer scope.
        val job = Job(scope.coroutineContext.job)
        try {
            block(ChannelWriterScope(channel, scope.coroutineContext + job))
            job.complete()
            // If the caller was cancelled while the block ran, the channel is cancelled with that
            // cause, so its reader sees a cancellation rather than a normal end.
            if (scope.coroutineContext.job.isCancelled) {
                channel.cancel(scope.coroutineContext.job.getCancellationException())
            }
        } catch (cause: Throwable) {
            // Any throwable, cancellation included, cancels both the child job and the channel,
            // and is not rethrown, so this task always returns Unit.
            job.cancel(CancellationException("Exception thrown while writing to channel", cause))
            channel.cancel(cause)
        } finally {
            // The join waits for the child job and its children before the channel is flushed. A
            // failing flush or close is swallowed.
            job.join()
            runCatching { channel.flushAndClose() }
        }
        return Unit
    }
}
