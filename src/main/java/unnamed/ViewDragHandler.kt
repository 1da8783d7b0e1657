package unnamed

import android.view.View
import com.priravik.priravik.feature.photo.ViewPhotoActivity
import kotlin.math.abs

/**
 * ViewPhotoActivity's photo drag (kind 7): the toolbar fades as the photo is dragged away; let go
 * past a quarter of the screen's height it closes, else the photo goes back.
 */
class ViewDragHandler(
    private val start: DragState,
    private val offset: DragOffset,
    private val activity: ViewPhotoActivity,
    private val kind: Int,
) : DragListener {
    override fun onCaptured(view: View) {
        start.value = view.top
        offset.value = 0
    }

    override fun onMoved(view: View, top: Int) {
        offset.value = top - start.value
        val height = (view.parent as View).height
        if (height > 0) {
            activity.binding.fourth.alpha = 1f - (abs(offset.value).toFloat() / height).coerceAtMost(1f)
        }
    }

    override fun onReleased(view: View) {
        val height = (view.parent as View).height
        if (abs(offset.value) > height / 4) {
            activity.finishAfterTransition()
            return
        }
        view.offsetTopAndBottom(-offset.value)
        offset.value = 0
        activity.binding.fourth.alpha = 1f
    }
}
