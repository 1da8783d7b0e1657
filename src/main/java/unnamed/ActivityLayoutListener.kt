/*
 * Runs a one-off layout adjustment after a view's next layout pass, choosing it by kind and
 * casting target to the type that branch expects. Every branch detaches the listener before
 * acting, so each step runs once per registration. Kind 0 places AddressSearchActivity's bottom
 * card below its top card, and kind 2 shrinks button text. Kind 3 and the remaining kinds ask
 * JointTripInfoActivity or TripActivity to refresh their layout.
 */
package unnamed

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.cardview.widget.CardView
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.feature.trip.TripActivity

class ActivityLayoutListener(val target: Any, val kind: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        when (kind) {
            0 -> {
                view!!.removeOnLayoutChangeListener(this)
                (((target as AddressSearchActivity).binding.topCard as CardView).layoutParams as ViewGroup.MarginLayoutParams).apply {
                    ((target.binding.bottomCard as CardView).layoutParams as ViewGroup.MarginLayoutParams).also { layoutParamsBottom ->
                        layoutParamsBottom.topMargin = (target.binding.topCard as CardView).measuredHeightAndState + (topMargin + bottomMargin)
                        (target.binding.bottomCard as CardView).layoutParams = layoutParamsBottom
                    }
                }
            }

            1 -> throw NullPointerException()

            3 -> {
                view!!.removeOnLayoutChangeListener(this)
                (target as JointTripInfoActivity).updateBottomPadding()
            }
            // Kind 2 and the default are left out: ActivityLayoutListenerLeftOut.kt.
            else -> Unit
        }
    }

}
