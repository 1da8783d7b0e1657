package unnamed

import android.content.Context

/** Clipboard helper, a lazy of VoipCallLayoutBinding (id 303); no first-commit class found (SP id 305). */
class ClipboardHelper(
    private val context: Context,
)
