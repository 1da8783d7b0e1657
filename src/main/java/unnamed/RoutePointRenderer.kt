package unnamed

import android.content.Context
import com.priravik.feature.widget.RoutePointView

/** Draws a route point's meet point chip from its ChipState (RoutePointBinder). */
object RoutePointRenderer {
    @JvmStatic
    fun bindChip(context: Context, strings: ResourceProvider, view: RoutePointView, state: ChipState) {
        view.setCommentVisible(state.visible)
        if (state.visible) view.setChipText(state.text ?: "", state.isHint)
    }
}
