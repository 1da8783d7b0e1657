package unnamed

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/** A screen with its own toolbar, which the fragments it hosts show, hide and title. */
interface ToolbarOwner {
    fun setToolbarVisible(visible: Boolean)

    fun setToolbarTitle(title: CharSequence?)

    /** Activity's own setTitle serves this. */
    fun setTitle(title: CharSequence?)

    /** BaseActivity.toolbar, which each owner sets (one JVM getToolbar()). */
    val toolbar: Toolbar?

    fun getToolbarHeight(): Int = toolbar?.measuredHeight ?: 0

    fun getContentHeight(): Int = getToolbarHeight()

    fun setContentAlpha(alpha: Float) {
        (this as? Activity)?.findViewById<View>(android.R.id.content)?.alpha = alpha
    }

    fun setContentVisible(visible: Boolean) = setContentAlpha(if (visible) 1f else 0f)

    fun setToolbarShown(shown: Boolean) = setToolbarVisible(shown)

    fun updateToolbar(shown: Boolean) = setToolbarVisible(shown)

    fun updateToolbarState(shown: Boolean) = setToolbarVisible(shown)

    fun setToolbarAlpha(alpha: Float) {
        toolbar?.alpha = alpha
    }

    fun setToolbarElevation(elevation: Float) {
        toolbar?.elevation = elevation
    }

    /** In overlay mode the toolbar lies over the content with no background of its own. */
    fun setOverlayMode(overlay: Boolean) {
        toolbar?.background?.alpha = if (overlay) 0 else 255
    }

    fun setBackNavigationVisible(visible: Boolean) {
        (this as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(visible)
    }
}
