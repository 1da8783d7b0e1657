package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the operator's contact the server gives (a link, or a bare phone number to dial). */
object ContactLauncher {
    /** The failure to start a handling app is returned, not thrown. */
    @JvmStatic
    fun open(context: Context, contact: String): kotlin.Result<Unit> = runCatching {
        val uri = if (Uri.parse(contact).scheme == null) Uri.parse("tel:$contact") else Uri.parse(contact)
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
