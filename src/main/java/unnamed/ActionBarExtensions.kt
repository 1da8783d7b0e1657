package unnamed

import android.content.Context
import android.view.View
import androidx.appcompat.app.ActionBar

/** The inner screens' action bar: back arrow, no home icon (ViewUtils.styleActionBar). */
fun ActionBar.tintIcon(context: Context) = ViewUtils.styleActionBar(this, context)

fun ActionBar.setupHomeIndicator(context: Context) = ViewUtils.styleActionBar(this, context)

/** Shows the up arrow and the title, nothing else. */
fun ActionBar.applyDisplayOptions() {
    displayOptions = ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_TITLE
}

fun View.isVisible(visible: Boolean) = ViewUtils.setVisible(this, visible)

/** Back to the plain display options (up arrow and title) before a screen sets its own. */
fun ActionBar.reset() = applyDisplayOptions()
