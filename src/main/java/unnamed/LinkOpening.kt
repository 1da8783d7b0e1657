@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens [link] in the app that views it (TicketActivityHandler 18, inferred) and returns the value a
 * suspend lambda resumes with: Unit, or the failed Result (no link, or no app for it) that
 * ResultUtils.exceptionOrNull reads.
 */
fun CollectHelper.collectResult(activity: Activity, link: String?): Any? =
    try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(requireNotNull(link) { "no link" })))
        Unit
    } catch (e: Exception) {
        createFailure(e)
    }

/** ChatActivityLambda 1's call to the kept contact: the dialler opens its phone; a failure falls back to the chat. */
fun CollectHelper.dialContact(activity: Activity, phone: String?): Any? = collectResult(activity, phone?.let { "tel:$it" })

/** ChatActivityLambda 1's fallback after a failed call (kind 4): the chat opens, as ChatActivity's own fallback does. */
class ChatActivityAction(private val activity: com.priravik.priravik.feature.chat.ChatActivity, private val kind: Int) : Runnable {
    override fun run() = activity.showChat { null }
}

/** TripDetailViewModel's call tracking by order and contact (kind 7, ChatActivityLambda 1 launches it on IO). */
class CoroutineTask(val viewModel: TripDetailViewModel, val orderId: String, val contactId: String, completion: Any?, val kind: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? = viewModel.onTrackReturnFromTripChat(orderId, contactId)
}
