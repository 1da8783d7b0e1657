package unnamed

import android.widget.ImageView
import android.widget.TextView
import com.priravik.priravik.feature.permission.PermissionsWizardActivity

/**
 * Fills one permission wizard card: the permission's picture and title, and the text for the step's
 * mode (0 first ask, 1 asked again after a denial, else denied for good: open the settings).
 */
class StepAnimator(
    private val activity: PermissionsWizardActivity,
    private val item: PermissionItem,
    private val mode: Int,
    private val index: Int,
) {
    fun fill(image: ImageView, title: TextView, description: TextView) {
        val info = item.info
        image.setImageResource(info.logoResId)
        title.setText(info.titleResId)
        description.setText(
            when (mode) {
                0 -> info.descriptionResId
                1 -> info.deniedDescriptionResId
                else -> info.dontAskAnymoreDescriptionResId
            }
        )
    }
}
