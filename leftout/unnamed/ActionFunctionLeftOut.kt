/*
 * The kinds of ActionFunction's invoke that nothing in the tree constructs (DECISION 2), moved here verbatim. Library
 * copies (checked against the jars): 1 (ktor-client's HttpRequestLifecycleKt: "Cancelling request because
 * engine Job failed"), 8 (datastore's file coordinator producer, the ActionFunction(scope, 8) of
 * CircleFeatureMapperLeftOut.createDataStore), 9 (kotlinx.coroutines Mutex's cancellation unlock), 23
 * (kotlinx.serialization's descriptor element text "name: serialName") and the else branch (ktor-io's channel
 * cancellation, "Channel was cancelled"). Kind 10 went back (over ActionFunctionTypes.kt); library copies alone
 * now. 15, 20, 24, 25 and 26 went back, 4 too, 0, 2, 3, 6, 7.
 */
package unnamed

import android.content.Intent
import android.content.res.TypedArray
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.google.android.material.textfield.TextInputEditText
import com.priravik.feature.chat.shared.widget.ChatInputPanel
import com.priravik.feature.notification.ui.NotificationActionActivity
import kotlinx.coroutines.flow.update
import okhttp3.ResponseBody
import java.io.File
import java.util.concurrent.CancellationException

            1 -> {
                val receiver = receiver0 as kotlinx.coroutines.CompletableJob
                val error = value as Throwable?
                if (error != null) {
                    EngineLogger.trace("Cancelling request because engine Job failed with error: $error")
                    // A failed job cancels the receiver with the cause attached. Normal completion
                    // completes it instead.
                    receiver.cancel(AndroidUtils.createCancellation("Engine failed", error))
                } else {
                    EngineLogger.trace("Cancelling request because engine Job completed")
                    receiver.complete()
                }
                return Unit
            }
            8 -> {
                val receiver = receiver0 as CoroutineScopeHolder
                val file = value as File
                return FileWrapper(receiver.scope, file)
            }
            9 -> {
                val receiver = receiver0 as SuspendLock
                val error = value as Throwable?
                receiver.unlock(null)
                return Unit
            }
            else -> {
                // Any kind not listed above lands here.
                val channel = receiver0 as ChannelHolder
                val error = value as Throwable?
                if (error != null) {
                    // An existing CancellationException is kept. Other errors are wrapped with
                    // their message, or "Channel was cancelled" when they have none.
                    val c = error as? CancellationException ?: AndroidUtils.createCancellation(error.message
                            ?: "Channel was cancelled", error)
                    // Only the first failure is recorded and the channel is closed once. Later
                    // errors are ignored.
                    if (channel.failure == null) {
                        channel.failure = ChannelFailure(c)
                        channel.channel.close()
                    }
                }
                return Unit
            }

            // kind 23 (a kotlinx-serialization descriptor's element text over SerialDescriptorCompat): nothing constructs it
            23 -> {
                val receiver = receiver0 as SerialDescriptorCompat
                val it = value as Int
                // Formats an element index as "name: serialName".
                return "${receiver.getElementName(it)}: ${receiver.getElementDescriptor(it).serialName}"
            }
