package unnamed

import com.priravik.feature.widget.RoutePointView

/**
 * Posted by RoutePointView when its button title is set (kind 12): once the new title is laid out, a title
 * that differs from the old one lays the route point out again, so the row takes the new title's size,
 * and goes to the view's input callbacks (onTitleChanged).
 * (Inferred from the posted old/new values; the first commit has no body for it.)
 */
class TextUpdateRunnable(
    private val view: RoutePointView,
    private val oldTitle: String,
    private val newTitle: String,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (oldTitle != newTitle) {
            view.requestLayout()
            view.onTitleChanged(newTitle)
        }
    }
}
