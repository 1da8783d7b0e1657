package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * The share button of a finished collection (NetworkDiagnosticsActivity, kind 12): sends the zip
 * at [uri] (a FileProvider uri) to the app the user picks.
 */
class UriClickCallbacks(val uri: Uri, val activity: Activity, val kind: Int, val flag: Boolean) : SectionCallbacks {
    override fun onAction(actionId: Int) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("application/zip")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(send, null))
    }
}
