package unnamed

import android.util.Base64

/** The Base64 the login app link's user JSON comes in (RemoteGateway.importJson), over android.util.Base64. */
object TextDecoder {
    const val DEFAULT = Base64.DEFAULT

    fun decode(flags: Int, text: String): ByteArray = Base64.decode(text, flags)
}
