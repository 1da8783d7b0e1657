package unnamed

import android.content.Context
import android.widget.Toast

/** Short messages shown as toasts. */
object Toasts {
    /** Shows [text] for Toast.LENGTH_LONG when [long], else LENGTH_SHORT. */
    @JvmStatic
    fun show(context: Context, text: CharSequence, long: Boolean) {
        Toast.makeText(context, text, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun show(textRes: Int, context: Context) = show(context, context.getString(textRes), false)
}
