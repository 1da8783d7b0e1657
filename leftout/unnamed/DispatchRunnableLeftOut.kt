/*
 * The kinds of DispatchRunnable's run that nothing in the tree constructs (DECISION 2), moved here verbatim.
 * Library copies (checked against the jars): 0 (MapLibre OfflineManager's FileSourceCallback success:
 * the file source deactivated, then onSuccess), 1 (kotlinx-coroutines-android HandlerContext.scheduleResumeAfterDelay's
 * resumeUndispatched(dispatcher, Unit)), 2 (WorkManager Processor.runOnExecuted's listeners, under its lock), 4 (androidx
 * ResourcesCompat.FontCallback's onFontRetrieved post), 11 (WorkManager SerialExecutorImpl.Task.run); 3 is Crashlytics'
 * forced report send over datatransport (Priority.HIGHEST; Crashlytics is not in the build). 6, 8, 16 and 18 went
 * back, 9 and 12; library copies alone now.
 */
package unnamed

import android.bluetooth.BluetoothAdapter
import android.graphics.Typeface
import android.media.AudioManager
import android.os.Bundle
import android.os.PowerManager
import com.priravik.priravik.feature.ticket.TicketActivity
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.feature.trip.pay.Pay2DriverPanel
import com.priravik.priravik.feature.voip.VoIpCallService
import com.priravik.priravik.ui.fragments.SuggestCardPaymentPanel
import java.util.concurrent.CountDownLatch
import org.maplibre.android.offline.OfflineManager

            0 -> {
                val manager = target as OfflineManager
                val callback = argument as OfflineDownloadCallback
                // The manager is deactivated before the callback, so onSuccess sees it already
                // inactive.
                manager.a.deactivate()
                callback.onSuccess()
            }
            1 -> {
                (target as z17).g(argument as am5, Unit)
            }
            2 -> {
                val processor = target as db6
                val id = argument as rz8
                // Listeners are read while holding processor.k, so the list cannot change during
                // iteration. The size is read once before the loop.
                synchronized(processor.k) {
                    val listeners = processor.j
                    val size = listeners.size
                    var index = 0
                    while (index < size) {
                        val listener = listeners[index]
                        index++
                        (listener as vg2).b(id, false)
                    }
                }
            }
            3 -> {
                val queue = target as jq6
                val latch = argument as CountDownLatch
                // Any Exception is swallowed so countDown is reached and a waiting thread is
                // released whether or not the call succeeded.
                try {
                    val transport = queue.h
                    val priority = pa6.HIGHEST
                    val context = (transport.first as b50).b(priority)
                    j78.a().d.h(context, 1)
                } catch (e: Exception) {
                }
                latch.countDown()
            }
            4 -> {
                (target as androidx.core.content.res.ResourcesCompat.FontCallback).onFontRetrieved(argument as Typeface)
            }
            11 -> {
                val runnable = target as Runnable
                val executor = argument as d57
                // The finally block makes sure executor.a() runs even if the task throws.
                try {
                    runnable.run()
                } finally {
                    executor.a()
                }
            }
}
