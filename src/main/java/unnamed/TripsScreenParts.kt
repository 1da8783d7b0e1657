/*
 * Helpers the trips tab (TripsFragment) calls, written from its uses: the simple result dialog,
 * window insets handed on as one Insets value, a lifecycle event hook, a click guard against
 * repeated taps, and a theme colour read in a fragment.
 */
package unnamed

import android.content.Context
import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** A dialog with a title, a message and an OK button; [cancelable] as the caller asks. */
class DialogUtility(private val cancelable: Boolean) {
    fun showSimpleResult(context: Context, title: String?, message: String?): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(android.R.string.ok, null)
            .show()
}

/** The type of TripsFragment's primaryHolder/secondaryHolder; nothing in the tree sets or reads them. */
interface ServiceHolder

/** Hands the system bars' insets of [view] to [block] each time they are applied. */
fun Context.applyWindowInsets(view: View, block: (Insets) -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
        block(insets.getInsets(WindowInsetsCompat.Type.systemBars()))
        insets
    }
}

/** Runs [block] on each [event] of [owner]'s lifecycle, or on the first one only when [once]. */
fun doOnLifecycleEvent(event: Lifecycle.Event, owner: LifecycleOwner, block: () -> Unit, once: Boolean) {
    owner.lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, e: Lifecycle.Event) {
            if (e != event) return
            if (once) source.lifecycle.removeObserver(this)
            block()
        }
    })
}

private const val CLICK_GUARD_MS = 1000L

/** A click listener that ignores taps coming within a second of the last one it ran. */
fun View.preventAbuse(block: () -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= CLICK_GUARD_MS) {
            last = now
            block()
        }
    }
}

/** The colour the fragment's theme gives attribute [attr]. */
fun Fragment.resolveColor(attr: Int): Int = UiUtils.getThemeColor(attr, requireContext())
