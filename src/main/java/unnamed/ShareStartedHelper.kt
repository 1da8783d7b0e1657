/*
 * Static helpers with no shared state. share hands the handle to the captured state and gives null
 * when the state is null. repeatOnLifecycleState delegates to the androidx repeatOnLifecycle
 * extension. toPorterDuffMode translates a blend mode into a PorterDuff mode.
 */
package unnamed

import android.graphics.PorterDuff
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

object ShareStartedHelper {

    /** The captured state shared over [handle] (SuspendContinuation4's frame). */
    @JvmStatic suspend fun share(state: CapturedState?, handle: CapturedHandle?): Any? = state?.share(handle)

    /** Runs [block] each time [lifecycle] reaches [state], cancelling it when it falls below. */
    suspend fun repeatOnLifecycleState(lifecycle: Lifecycle, state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit) =
        lifecycle.repeatOnLifecycle(state, block)

    /** The PorterDuff mode that matches [mode] before API 29, or null where none does. */
    @JvmStatic
    fun toPorterDuffMode(mode: BlendModeCompat): PorterDuff.Mode? = when (mode) {
        // Eighteen blend modes map one-to-one. Every value not listed here falls to the else
        // branch and yields null, so callers must handle a null mode.
        BlendModeCompat.CLEAR -> PorterDuff.Mode.CLEAR
        BlendModeCompat.SRC -> PorterDuff.Mode.SRC
        BlendModeCompat.DST -> PorterDuff.Mode.DST
        BlendModeCompat.SRC_OVER -> PorterDuff.Mode.SRC_OVER
        BlendModeCompat.DST_OVER -> PorterDuff.Mode.DST_OVER
        BlendModeCompat.SRC_IN -> PorterDuff.Mode.SRC_IN
        BlendModeCompat.DST_IN -> PorterDuff.Mode.DST_IN
        BlendModeCompat.SRC_OUT -> PorterDuff.Mode.SRC_OUT
        BlendModeCompat.DST_OUT -> PorterDuff.Mode.DST_OUT
        BlendModeCompat.SRC_ATOP -> PorterDuff.Mode.SRC_ATOP
        BlendModeCompat.DST_ATOP -> PorterDuff.Mode.DST_ATOP
        BlendModeCompat.XOR -> PorterDuff.Mode.XOR
        // PorterDuff has no mode named PLUS; its additive mode of the same meaning is ADD.
        BlendModeCompat.PLUS -> PorterDuff.Mode.ADD
        // MODULATE multiplies the channels, which in PorterDuff is called MULTIPLY.
        BlendModeCompat.MODULATE -> PorterDuff.Mode.MULTIPLY
        BlendModeCompat.SCREEN -> PorterDuff.Mode.SCREEN
        BlendModeCompat.OVERLAY -> PorterDuff.Mode.OVERLAY
        BlendModeCompat.DARKEN -> PorterDuff.Mode.DARKEN
        BlendModeCompat.LIGHTEN -> PorterDuff.Mode.LIGHTEN
        else -> null
    }
}
