/*
 * Bottom-sheet callback shared by two screens: kind 0 drives JointTripInfoActivity and any other
 * kind drives TripActivity, casting the host on every call. While sliding, it keeps the highest
 * scroll-view top seen in lastTop, lifts the parallax container by half the rise since then and
 * stores the slide offset. On settled states it posts layout runnables and updates panels and map
 * points.
 */
package unnamed

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.feature.trip.TripActivity

class SheetStateSync(val host: BaseActivity, val kind: Int) : BottomSheetBehavior.BottomSheetCallback() {
    /**
     * -1 means no top has been captured yet; once set, it only grows.
     */
    var lastTop: Int = -1
    override fun onSlide(view: View, slideOffset: Float) {
        when (kind) {
            0 -> {
                val a = host as JointTripInfoActivity

                if(lastTop<0){
                    val bottomSheet = a.bottomSheet
                    // The first capture waits while the behavior's state equals STATE_SETTLING, so a
                    // top measured mid-settle is not taken as the baseline.
                    if(bottomSheet==null || bottomSheet.state != BottomSheetBehavior.STATE_SETTLING) {
                        lastTop = a.binding.scrollView.top
                    }
                }
                else if(lastTop< a.binding.scrollView.top){
                    lastTop = a.binding.scrollView.top
                }
                // Integer halving happens before negation: a rise of 7 px gives 7 / 2 = 3 and a
                // translation of -3f. While lastTop is still -1, skip is negative for any top of 0
                // or more, and the parallax is left alone.
                val skip= lastTop- a.binding.scrollView.top
                if(skip>=0) {
                    a.binding.parallaxContainer.setTranslationY(skip /2*-1f)
                }
                a.slideOffset = slideOffset
            }
            else -> {
                val a = host as TripActivity
                if(lastTop<0){
                    val bottomSheet = a.bottomSheet
                    if(bottomSheet ==null || bottomSheet.state != BottomSheetBehavior.STATE_SETTLING) {
                        lastTop = a.binding.scrollView.top
                    }
                }
                else if(lastTop< a.binding.scrollView.top){
                    lastTop = a.binding.scrollView.top
                }
                val skip= lastTop- a.binding.scrollView.top
                if(skip>=0) {
                    a.binding.parallaxContainer.setTranslationY(skip /2*-1f)
                }
                a.sheetSlideOffset = slideOffset
            }
        }
    }

    override fun onStateChanged(view: View, newState: Int) {
        when (kind) {
            0 -> {
                val a = host as JointTripInfoActivity

                if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
                    a.binding.sheetContent.root.post(JointTripLayoutRunnable(a, 6))
                    a.hideBottomPanel()
                }

                if (BottomSheetBehavior.STATE_HALF_EXPANDED == newState || BottomSheetBehavior.STATE_EXPANDED == newState) {
                    a.binding.sheetContent.root.post(JointTripLayoutRunnable(a, 7))
                    a.showBottomPanel()
                }
            }
            else -> {
                val a = host as TripActivity
                // Half-expanded falls into both this block and the expanded branch below. A
                // nonzero scrollY leads to v being given the negated scroll offsets, the deltas
                // that would bring both axes back to 0.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    val v = a.binding
                    val scrollView = v.scrollView
                    if (scrollView.scrollY != 0) {
                        scrollView.v(
                            0 - scrollView.scrollX,
                            0 - scrollView.scrollY,
                            false
                        )
                    }
                }

                if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
                    a.run {
                        val v = this@run.binding
                        (v.contentLayout).post(TripLayoutRunnable(this@run, 15))
                        a.onSheetCollapsed()
                        // isVisible() == true treats a null visibility as hidden, so only a
                        // selected point known to be visible is shown again.
                        a.viewModel.tripState.selectedPoint()?.takeIf { l -> l.isVisible() == true }?.let { point ->
                            a.showPoint(point, false)
                        }
                    }
                }
                else if (BottomSheetBehavior.STATE_EXPANDED == newState || BottomSheetBehavior.STATE_HALF_EXPANDED == newState) {
                    a.run {
                        val v = this@run.binding
                        (v.contentLayout).post(TripLayoutRunnable(this@run, 16))
                        // A disabled floating panel is removed outright; an enabled one is
                        // animated back to full opacity and zero offset over 150 ms only if the
                        // trip state reports it available, with runnable kind 8 run at the start.
                        if (!a.isFloatingPanelEnabled()) {
                            a.binding.floatingPanel.visibility = View.GONE
                        } else if (a.viewModel.tripState.isFloatingPanelAvailable()) {
                            val v = a.binding
                            v.floatingPanel.animate()?.translationY(0F)?.alpha(1F)
                                ?.setDuration(150L)
                                ?.withStartAction(TripLayoutRunnable(a, 8))?.start()
                        }
                        a.viewModel.tripState.selectedPoint()?.takeIf { l -> l.isVisible() == true }?.let { point ->
                            a.centerOnPoint(point)
                        }
                        a.onSheetExpanded()
                    }
                }
            }
        }
    }
}

/*
 * The joint-trip screen's views under the trip screen's names read above: its sheet's scroll
 * content, the map panel the sheet lifts, and the screen as the sheet content to post on. v (guess)
 * scrolls by the given deltas.
 */
private val ActivityJointTripInfoBinding.scrollView get() = tripContent
private val ActivityJointTripInfoBinding.parallaxContainer get() = mapPanel
private val ActivityJointTripInfoBinding.sheetContent get() = this
private fun androidx.core.widget.NestedScrollView.v(dx: Int, dy: Int, smooth: Boolean) =
    if (smooth) smoothScrollBy(dx, dy) else scrollBy(dx, dy)

// The joint-trip sheet's content (ActivityJointTripInfoBinding.getSheetContent) is a scroll view; its runnables post on it.
private val androidx.core.widget.NestedScrollView.root get() = this
