package unnamed

import android.content.Intent

/**
 * A one-argument function chosen by kind. Kind 0 prepares the intent that relaunches the app: a
 * fresh task with nothing of the old one left. Other kinds come with their callers.
 */
class EntryFormatter(val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> (arg as Intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // SettingKeyFactory.updateBadge's badge frame: its content wrapped at the top end (BadgeUtils' default).
        26 -> android.widget.FrameLayout.LayoutParams(-2, -2, android.view.Gravity.TOP or android.view.Gravity.END)
        else -> throw IllegalArgumentException("EntryFormatter kind $kind")
    }
}
