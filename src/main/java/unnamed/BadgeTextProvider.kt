package unnamed

import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * The layout of the count badge BadgeUtils.showBadge puts into a button's own badge container
 * (kind 6: SearchJointTripsButton's, 24: OrderActionButtonView's): the badge fills the container,
 * which the button's layout sizes.
 */
class BadgeTextProvider(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(badge: Any?): Any? =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}
