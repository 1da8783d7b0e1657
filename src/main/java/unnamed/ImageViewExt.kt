package unnamed

import android.graphics.drawable.Drawable
import android.widget.ImageView

object ImageViewExt {
    /** What an image request shows in [view] while it loads: the drawable the view has now. */
    @JvmStatic
    fun placeholderOf(view: ImageView): Drawable? = view.drawable
}
