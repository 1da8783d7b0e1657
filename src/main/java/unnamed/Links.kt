package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a link (PhoneAuthViewModel.openSavedRedirect): the result tells whether it opened. */
object Links {
    fun open(context: Context, url: String?): kotlin.Result<Unit> = runCatching {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(requireNotNull(url) { "no link" })))
    }
}

object Results {
    fun errorOf(result: kotlin.Result<*>): Throwable? = result.exceptionOrNull()
}
