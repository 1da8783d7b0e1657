package unnamed

import android.content.Intent

/** Reads the install deep link (remote config install_app_deeplink) the splash reports on first open. */
object DeepLinkUtils {
    /** The link's ref_id parameter; null without a link, a hierarchical data URI or the parameter. */
    @JvmStatic
    fun getRefId(intent: Intent?): String? {
        val data = intent?.data ?: return null
        return if (data.isHierarchical) data.getQueryParameter("ref_id") else null
    }
}
