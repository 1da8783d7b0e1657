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
import unnamed.TariffFilterFunction

class ActivityLayoutListener(val target: Any, val kind: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        when (kind) {
            0 -> {
                view!!.removeOnLayoutChangeListener(this)
                (((target as AddressSearchActivity).binding.topCard as CardView).layoutParams as ViewGroup.MarginLayoutParams).apply {
                    ((target.binding.bottomCard as CardView).layoutParams as ViewGroup.MarginLayoutParams).also { layoutParamsBottom ->
                        layoutParamsBottom.topMargin = (target.binding.topCard as CardView).measuredHeight + (topMargin + bottomMargin)
                        (target.binding.bottomCard as CardView).layoutParams = layoutParamsBottom
                    }
                }
            }

            1 -> throw NullPointerException()

            3 -> {
                view!!.removeOnLayoutChangeListener(this)
                (target as JointTripInfoActivity).updateBottomPadding()
            }
            2 -> {
                val arrayList = target as ArrayList<*>
                view!!.removeOnLayoutChangeListener(this)
                try {
                    // Every element must be a Button, or the cast throws and the catch below skips
                    // all resizing.
                    val visibleButtonsCount = if (arrayList.isEmpty()) 0 else arrayList.count { (it as Button).visibility == View.VISIBLE }

                    // Shrinks the text of visible buttons when more than one is shown
                    if (visibleButtonsCount > 1) {
                        val predicate = TariffFilterFunction(2)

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

// the default's reads: the trip screen's layout state is its followed order, applied as its order state.
private val TripActivity.layoutState get() = viewModel.currentOrder
private fun TripActivity.applyLayoutState(state: OrderStatus) = showOrderState(state)
