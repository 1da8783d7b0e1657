package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of layout/activity_required_profile: ivLogo, toolbar_shadow, vToolbar (built by RequiredProfileActivity). */
class ActivityRequiredProfileBinding(
    private val rootView: ConstraintLayout,
    val secondView: View,
    val thirdView: View,
    val fourthView: View,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
