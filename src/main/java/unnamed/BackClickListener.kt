package unnamed

import android.view.View

/** The navigation tap of a toolbar whose back arrow is hidden (kind 0): it does nothing. */
class BackClickListener(private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {}
}
