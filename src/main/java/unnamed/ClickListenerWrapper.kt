package unnamed

import android.view.View

/**
 * A widget's click handler over the listener its caller sets (RoutePointView's end buttons, comment
 * card and chips, kinds 0-6; SearchJointTripsButton's card, kind 7): the click goes to [listener].
 */
class ClickListenerWrapper(private val listener: View.OnClickListener?, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        listener?.onClick(view)
    }
}
