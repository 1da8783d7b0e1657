package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Menu

/** Opening links and the system's dial and share screens for the screens that name it. */
object DeepLinkNavigator {
    /** The deep [link] under the app's [scheme] (PaymentMethodsPanelCallback builds it with the host in its place). */
    @JvmStatic
    fun buildUri(link: String, scheme: String): String =
        Uri.parse(link).buildUpon().scheme(scheme).build().toString()

    /** Opens the dialler with [phone]; a device without one gives a failure. */
    @JvmStatic
    fun dial(activity: Activity, phone: String?): kotlin.Result<Unit> =
        runCatching { activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))) }

    /** Tints every icon of [menu] with [color]. */
    @JvmStatic
    fun tintMenu(color: Int, menu: Menu) {
        for (i in 0 until menu.size()) {
            menu.getItem(i).icon?.mutate()?.setTint(color)
        }
    }

    /** Shares [text] through the share sheet; [appId] is the sharing app's id. */
    @JvmStatic
    fun shareText(context: Context, text: String, appId: String?) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(send, null))
    }

    /** The required-profile screen's argument for [state] (PaymentMethodsPanelCallback). */
    @JvmStatic
    fun toProfileInfo(state: AccountState): RequiredProfileInfo = toRequiredProfileInfo(state)

    /** Opens the app's own deep [link] under [scheme] through [launcher] (PaymentMethodsPanelCallback 9: a card to edit). */
    @JvmStatic
    fun launchLink(launcher: androidx.activity.result.ActivityResultLauncher<Any?>, context: Context, link: String, scheme: String) {
        launcher.launch(Intent(Intent.ACTION_VIEW, Uri.parse(buildUri(link, scheme))).setPackage(context.packageName))
    }
}

/** The app's link scheme under the name the payment panel reads it by. */
fun AppInfoProvider.appScheme(): String = linkScheme
