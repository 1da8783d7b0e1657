package unnamed

import android.view.View

/** A click listener whose subclasses handle the click in [onViewClick] (ViewClickListener). */
abstract class BaseClickListener : View.OnClickListener {
    override fun onClick(view: View) = onViewClick(view)

    abstract fun onViewClick(view: View)
}
