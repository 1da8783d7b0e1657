/*
 * Kind 2 (shrink the text of visible buttons, with a ViewPredicate that exists nowhere) and the
 * default (TripActivity.applyLayoutState(layoutState), members that exist nowhere) of
 * ActivityLayoutListener, moved here verbatim (SESSION5 DECISION 2): only kinds 0
 * (AddressSearchActivity) and 3 (JointTripInfoActivity) are built. Left out of the build.
 */
package unnamed

import android.util.TypedValue
import android.view.View
import android.widget.Button
import com.priravik.priravik.feature.trip.TripActivity

internal class ActivityLayoutListenerLeftOut {
    override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        when (kind) {
            2 -> {
                val arrayList = target as ArrayList<*>
                view!!.removeOnLayoutChangeListener(this)
                try {
                    // Every element must be a Button, or the cast throws and the catch below skips
                    // all resizing.
                    val visibleButtonsCount = if (arrayList.isEmpty()) 0 else arrayList.count { (it as Button).visibility == View.VISIBLE }

                    // Shrinks the text of visible buttons when more than one is shown
                    if (visibleButtonsCount > 1) {
                        val predicate = ViewPredicate(2)

                        fun scaleTextSize(button: Button, scale: Float) {
                            // textSize is in pixels, so setting it back in COMPLEX_UNIT_PX keeps
                            // the scale exact: 20 px becomes 17 px at 0.85.
                            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, button.textSize * scale)
                        }
                        for (item in arrayList) {
                            val button = item as Button?
                            if (button != null && button.visibility == View.VISIBLE && predicate.invoke(button) as Boolean) {
                                scaleTextSize(button, 0.85f)
                            }
                        }
                    }
                } catch (ignored: Throwable) {
                    // Errors while resizing are ignored
                }
            }
            else -> {
                view!!.removeOnLayoutChangeListener(this)
                (target as TripActivity).also {
                    // Re-applies the activity's current layout state now that the view has been
                    // laid out.
                    it.applyLayoutState(it.layoutState)
                }
            }
        }
    }
}
