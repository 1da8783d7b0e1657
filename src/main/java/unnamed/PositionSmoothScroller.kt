package unnamed

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

/** A smooth scroll to a list position at [millisecondsPerInch] (CommonUtils.smoothScrollToPosition). */
class PositionSmoothScroller(private val millisecondsPerInch: Float, context: Context) : LinearSmoothScroller(context) {
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
        millisecondsPerInch / displayMetrics.densityDpi
}
