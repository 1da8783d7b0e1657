package unnamed

import android.content.Context

/** Clipboard helper of AppUpdateController; no first-commit class found (SP id 305). */
class ClipboardHelper(
    private val context: Context,
)
