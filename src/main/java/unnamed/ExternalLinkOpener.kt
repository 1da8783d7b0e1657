package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a link in another app (a browser), never in this one ([appId]), so the app does not catch its own link again. */
object ExternalLinkOpener {
    @JvmStatic
    fun open(context: Context, url: String, appId: String, newTask: Boolean) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The first other app that handles the link; without one the system chooses.
        context.packageManager.queryIntentActivities(intent, 0)
            .firstOrNull { it.activityInfo.packageName != appId }
            ?.let { intent.setPackage(it.activityInfo.packageName) }
        runCatching { context.startActivity(intent) }.onFailure { AppLog.error(this, it) }
    }
}
