package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** The app's link opener (menu and inbox links). */
object ScreenLauncher {

    /**
     * Opens url with params added as query parameters; inApp keeps it in this app's own link
     * handlers. False when nothing can open it.
     */
    @JvmStatic
    fun openUrl(context: Context, url: String, params: Map<String, Any?>?, inApp: Boolean): Boolean {
        val builder = Uri.parse(url).buildUpon()
        params?.forEach { (key, value) -> builder.appendQueryParameter(key, value.toString()) }
        val intent = Intent(Intent.ACTION_VIEW, builder.build())
        if (inApp) intent.setPackage(context.packageName)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    /** Opens url in an app the user picks, under [title] (AndroidUtils.openUrl); false when nothing can open it. */
    @JvmStatic
    fun tryOpenUrl(context: Context, url: String, title: String): Boolean = try {
        val chooser = Intent.createChooser(Intent(Intent.ACTION_VIEW, Uri.parse(url)), title)
        if (context !is android.app.Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }

    /** Opens link; the Result holds the error when it can't be opened. */
    @JvmStatic
    fun tryOpenLink(context: Context, link: String): Any? = runCatching {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }
}
