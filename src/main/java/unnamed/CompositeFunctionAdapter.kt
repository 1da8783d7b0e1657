/*
 * Lets one class act as several three-argument callbacks, each bound to a receiver and picked by
 * switchId. Cases 0 and 1 pass an undelivered element and a coroutine context to the
 * onUndeliveredElement handler of the receiving Channel2. Case 2 loads a chat avatar into an image
 * view that has a progress bar. Any other id reacts to a VoIP network change by logging it,
 * notifying the service and reconnecting.
 */
package unnamed

import coil.request.ImageRequest
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import com.pyaterochka.client.R
import com.priravik.feature.chat.ticket.ChatTicketFragment
import com.priravik.voiplib.VoIpService

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.FunctionReferenceImpl

// switchId selects which bound function reference this instance stands for.
class CompositeFunctionAdapter(arity :Int, receiver :Any?, owner :Class<*>, name :String, signature :String, flags :Int, val switchId :Int) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function3<Any?, Any?, Any?, Any?>, AttachmentLoader {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (switchId) {
            2 -> {
                val imageView :ImageView = p1 as ImageView
                val progressBar :View = p2 as ProgressBar
                val avatar :String? = p3 as String?
                val self :ChatTicketFragment = receiver as ChatTicketFragment
                if (avatar != null) {
                    // The avatar string serves as the image data and as both the memory and disk
                    // cache keys, so repeated loads of the same avatar share cache entries.
                    val request = ImageRequest.Builder(imageView.context)
                        .data(avatar)
                        .memoryCacheKey(avatar.toString())
                        .diskCacheKey(avatar.toString())
                        .size(CoroutineHelper.viewSize(imageView))
                        .target(imageView)
                        .listener(ImageProgressListener(imageView, progressBar, self, imageView, progressBar, imageView, progressBar, 3))
                        .build()
                    self.imageLoader.enqueue(request)
                } else {
                    // With no avatar, the default operator icon is shown on the incoming bubble
                    // colour and the progress bar is hidden at once.
                    imageView.visibility = View.VISIBLE
                    imageView.setBackgroundColor(self.requireContext().getColor(R.color.ChatIncomingMessageBubble))
                    imageView.setImageResource(R.drawable.ic_operator_default)
                    progressBar.visibility = View.GONE
                }
            }
            // Cases 0 and 1 (kotlinx.coroutines' BufferedChannel handlers) are left out: CompositeFunctionAdapterLeftOut.kt.
            else -> {
                val isConnected :Boolean = p1 as Boolean
                val prev :String = p2 as String
                val new :String = p3 as String
                val self :VoIpService = receiver as VoIpService
                val client = self.voipClient
                AppLog.tag("VoIP")
                AppLog.d("NETWORK CHANGED: isConnected = ${isConnected}, prev=${prev}, new=${new}")
                // The change is posted to the service handler before any reconnect work below
                // runs.
                self.handler().post(NetworkChangeTask(self, isConnected, prev, new))
                if (isConnected) {
                    // A client state of 2 or more refreshes the active call's media and schedules
                    // a reconnect task 300 ms later. A lower state just calls connect. Nothing
                    // more happens while disconnected.
                    if (client.getState() >= 2) {
                        self.callManager?.activeCall?.media?.refresh(0)
                        self.handler().postDelayed(ReconnectTask(self, 0), 300L)
                    } else {
                        client.connect()
                    }
                }
            }
        }
        // Every branch yields Unit.
        return Unit
    }
}
