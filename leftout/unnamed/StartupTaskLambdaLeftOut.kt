/*
 * The tasks of StartupTaskLambda that nothing in the tree constructs (built: 5 and 12
 * SuspendRunnerLambda, 10 RefreshViewModel, 13 SessionInitializer; back in place: 0, 1,
 * 7, 8, 11, 16, 17, 18, 19, 20, 21, 23, 2, 4, 14, 15, 22, 24-28, 6 and the else, 3), moved here verbatim (17:45 / 18:00 decisions on mixed switchboards). Task 9 copies coil's
 * DiskLruCache.launchCleanup block (a library copy, README), which it holds alone. Left out of the build (see the
 * README's list of pending files).
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext as ScopeContext
import kotlinx.coroutines.CoroutineScope as WorkScope
import unnamed.SuspendRunnerLambda as ServiceHolder
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.os.Looper
import com.appsflyer.AppsFlyerLib
import com.pyaterochka.client.R
import java.io.IOException
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level
import java.util.logging.LogManager
import timber.log.Timber

internal class StartupTaskLambdaLeftOut(val target: Any?, val task: Int) {
    fun invokeSuspend(result: Any?): Any? {
        val context = target
        return when (task) {
            9 -> {
                val deliverySink = context as DiskCache
                deliverySink.run {
                    synchronized(deliverySink) {
                        // The body runs only when the cache is closed and not yet disposed. The
                        // check is made under the lock on the cache itself.
                        if (!closed || disposed) return Unit
                        try {
                            flush()
                        } catch (exception: IOException) {
                            // A failed flush is recorded and the segment step below still runs.
                            failedFlag = true
                        }
                        try {
                            // Segments are emitted only once size reaches 2000.
                            if (size >= 2000) emitCompleteSegments()
                        } catch (e: IOException) {
                            writeFailed = true
                            // After a write failure the sink is swapped for one backed by
                            // NullSink, so later writes go there.
                            sink = SinkWriter(NullSink())
                        }
                    }
                }
                Unit
            }
        }
    }
}
