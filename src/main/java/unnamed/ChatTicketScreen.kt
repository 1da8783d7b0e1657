package unnamed

import android.net.Uri
import androidx.appcompat.widget.Toolbar

/** A screen whose toolbar shows the open chat's title and subtitle (SupportActivity; ChatTicketEffectsCollector). */
interface ToolbarActivity {
    fun getHeader(): Toolbar?
}

/** The ticket chat's input panel settings (ChatTicketState.inputSettings): a send in progress, a loading panel. */
data class ChatInputSettings(val isSending: Boolean = false, val isLoading: Boolean = false)

/**
 * A chat message's link with the app's deep-link [scheme] in place of its own; web links (http, https) and
 * links without a scheme stay as they are.
 */
fun String.applyDeeplinkScheme(scheme: String): String {
    val uri = Uri.parse(this)
    val own = uri.scheme ?: return this
    if (own.equals("http", true) || own.equals("https", true)) return this
    return uri.buildUpon().scheme(scheme).build().toString()
}
