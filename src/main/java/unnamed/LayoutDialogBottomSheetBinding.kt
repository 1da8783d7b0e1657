/*
 * Holds the bottom sheet dialog's views, its action button, image with its container and progress
 * bar, and the title and subtitle, so the dialog reaches them without further lookups.
 */
package unnamed

import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView

/** View binding of layout/layout_dialog_bottom_sheet, built by DefaultBottomSheetDialog from the views it looks up. */
class LayoutDialogBottomSheetBinding(
    private val rootView: FrameLayout,
    @JvmField val bAction: MaterialButton,
    @JvmField val flImageContainer: FrameLayout,
    @JvmField val ivImage: ShapeableImageView,
    @JvmField val pbImageProgress: ProgressBar,
    @JvmField val tvSubtitle: TextView,
    @JvmField val tvTitle: TextView,
) : ViewBinding {
    /**
     * The return type is narrowed to FrameLayout, so callers get the container without a cast.
     */
    override fun getRoot(): FrameLayout = rootView
}
