/*
 * Carries out one layout step in JointTripInfoActivity, chosen by switchId, so that a single
 * Runnable type can be posted or attached to view animations. Steps 0 to 3 switch the visibility
 * of the header box and the bottom panel. Step 4 sizes the bottom sheet from measured views, step
 * 5 resets the overlay, and step 6 animates the bottom panel in. Every other value animates it
 * out. The animations call back into this class: showing begins with step 2, which makes the panel
 * visible, and hiding ends with step 1, which makes it invisible after the fade.
 */
package unnamed

import android.view.View
import unnamed.UiUtils.dpToPxInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity

class JointTripLayoutRunnable(
    private val switchId: Int,
    private val activity: JointTripInfoActivity
) : Runnable {
    // The order the screen and SheetStateSync pass them in
    constructor(activity: JointTripInfoActivity, switchId: Int) : this(switchId, activity)

    override fun run() {
        val jointTripInfoActivity = activity

        when (switchId) {
            0 -> {
                jointTripInfoActivity.binding.headerBox.visibility = View.VISIBLE
            }
            1 -> {
                (jointTripInfoActivity.binding.bottomPanel.root as ConstraintLayout).visibility = View.INVISIBLE
            }
            2 -> {
                (jointTripInfoActivity.binding.bottomPanel.root as ConstraintLayout).visibility = View.VISIBLE
            }
            3 -> {
                jointTripInfoActivity.binding.headerBox.visibility = View.INVISIBLE
            }
            4 -> {
                // Views must already be laid out, because screen positions and the root height
                // read as zero before layout.
                val location = IntArray(2)
                val anchorLocation = IntArray(2)
                jointTripInfoActivity.binding.sheetContent.getLocationOnScreen(location)
                jointTripInfoActivity.binding.peekAnchor.getLocationOnScreen(anchorLocation)
                // The absolute value makes the order on screen irrelevant. For example, content at
                // y=400 and the anchor at y=520 give 120, so the peek height is 16dp in pixels
                // plus 120.
                val anchorOffset = Math.abs(anchorLocation[1] - location[1])
                val peekHeight = dpToPxInt(16, jointTripInfoActivity) + anchorOffset
                jointTripInfoActivity.bottomSheet?.setPeekHeight(peekHeight, false)
                // measure(0, 0) passes UNSPECIFIED specs, so headerBox reports its natural height
                // whatever its current layout.
                jointTripInfoActivity.binding.headerBox.measure(0, 0)
                val sheetPaddingTop = jointTripInfoActivity.binding.sheetContent.paddingTop
                val topOffset = jointTripInfoActivity.binding.sheetHandle.measuredHeight + sheetPaddingTop
                val boxTitleHeight = jointTripInfoActivity.binding.headerBox.measuredHeight + topOffset
                val centerBtnY = jointTripInfoActivity.binding.centerButton.y
                val rootHeight = jointTripInfoActivity.binding.rootLayout.height
                // This is the fraction of sheetContent taken by the handle, padding and header,
                // for example 300 / 1200 = 0.25. A zero measuredHeight gives Infinity or NaN.
                var halfExpandedRatio = boxTitleHeight.toFloat() / jointTripInfoActivity.binding.sheetContent.measuredHeight
                val topBottomRatio = (centerBtnY / (rootHeight + 0.0f)) + (halfExpandedRatio)
                // The ratio is clamped so that the centre button's position ratio plus the ratio
                // stays at 0.99. For example, y=1500 in a root of 2000 gives 0.75, so a ratio of
                // 0.3 becomes 0.24.
                if(topBottomRatio >= 0.99f) {
                    halfExpandedRatio = 0.99f - (centerBtnY / (rootHeight + 0.0f))
                }
                // Only ratios strictly between 0 and 1 are applied. Anything else, including NaN
                // or a negative clamped result, falls back to 0.5.
                if(halfExpandedRatio > 0.0f && halfExpandedRatio < 1.0f) {
                    jointTripInfoActivity.bottomSheet?.setHalfExpandedRatio(halfExpandedRatio)
                } else {
                    jointTripInfoActivity.bottomSheet?.setHalfExpandedRatio(0.5f)
                }
            }
            5 -> {
                jointTripInfoActivity.binding.overlay.visibility = View.GONE
                // Alpha is restored to full, so the next time the overlay is shown it starts
                // opaque and not at a faded value.
                jointTripInfoActivity.binding.overlay.alpha = 1.0f
            }
            // The panel slides up by sheetOffsetPx and fades in over 150 ms, and step 2 makes it
            // visible first so the animation can be seen. Any other switchId instead slides it
            // down by its own height and fades it out.
            6 -> {
                (jointTripInfoActivity.binding.bottomPanel.root as ConstraintLayout)
                    .animate()
                    ?.translationY(jointTripInfoActivity.sheetOffsetPx * -1f)
                    ?.alpha(1f)
                    ?.setDuration(150)
                    ?.withStartAction(
                        JointTripLayoutRunnable(2, jointTripInfoActivity)
                    )
                    ?.withEndAction(
                        EndActionRunnable(1)
                    )
                    ?.start()
            }
            else -> {
                (jointTripInfoActivity.binding.bottomPanel.root as ConstraintLayout)
                    .animate()
                    ?.translationY((jointTripInfoActivity.binding.bottomPanel.root as ConstraintLayout).height.toFloat())
                    ?.alpha(0f)
                    ?.setDuration(150)
                    ?.withEndAction(
                        JointTripLayoutRunnable(1, jointTripInfoActivity)
                    )
                    ?.start()
            }
        }
    }
}

private val JointTripInfoActivity.sheetOffsetPx get() = getSheetOffsetPx()
