package unnamed

import android.view.View
import com.pyaterochka.client.R

/**
 * View binding of the permission wizard (activity_permission_wizard: root, bContinue, bSkip, the
 * current and previous step cards, vStepIndicator) and of one step card (item_permission_wizard:
 * card, tvSubtitle, ivPicture, tvTitle, the scrolling card).
 */
class PermissionStepBinding(
    val root: View,
    val first: Any,
    val second: Any,
    val third: Any,
    val fourth: Any,
    val fifth: Any,
) {
    companion object {
        @JvmStatic
        fun bind(view: View): PermissionStepBinding {
            val missing = listOf(R.id.tvSubtitle, R.id.ivPicture, R.id.tvTitle).firstOrNull { view.findViewById<View>(it) == null }
            if (missing != null) throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missing))
            return PermissionStepBinding(
                view, view, view.findViewById(R.id.tvSubtitle), view.findViewById(R.id.ivPicture),
                view.findViewById(R.id.tvTitle), view,
            )
        }
    }
}
