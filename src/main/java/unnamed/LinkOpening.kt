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
