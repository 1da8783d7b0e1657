package unnamed

import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of layout/view_order_action_button (OrderActionButtonView). */
class OrderActionButtonBinding(
    @JvmField val rootView: ConstraintLayout,
    @JvmField val root: ConstraintLayout,
    @JvmField val badgeContainer: FrameLayout,
    @JvmField val endIcon: AppCompatImageView,
    @JvmField val startIcon: AppCompatImageView,
    @JvmField val text: TextView,
)
