/*
 * CancelReasonsPanelHandler's invoke() case 2 (the reasons list with its expand animation), moved
 * here verbatim (18:00 decision): no file constructs kind 2 (CancelReasonsPanel observes with
 * kinds 0 and 1; SearchWaitViewModel carries no reasons list). Left out of the build (see the
 * README's list of pending files).
 */
package unnamed

import coil.request.ImageRequest
import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pyaterochka.client.R
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel

internal fun CancelReasonsPanelHandler.invokeLeftOut(o: Any?) {
        when (this.kind) {
            2 -> {
                val list = o as List<*>?
                val arrayList = ArrayList<Any?>()
                if (list != null) {
                    arrayList.addAll(list)
                }
                // A back entry keyed "close" is always appended last, so even a null list yields a
                // one-item adapter.
                arrayList.add(ResultCallback("close", this.panel.getString(R.string.back)))
                // Expand with an animation only when the list was empty before
                var expand = 1
                if (this.panel.reasonsList.adapter != null) {
                    val adapter = this.panel.reasonsList.adapter
                    // With no previous adapter, or one with zero items, expand stays 1; replacing
                    // a 3-item adapter sets it to 0 and the list is simply made visible.
                    if (adapter == null || adapter.itemCount != 0) {
                        expand = 0
                    }
                }
                this.panel.reasonsList.adapter = MultiTypeAdapter(arrayList, CallbackHub(this.panel), 0)
                if (expand != 0) {
                    // The container stays invisible while the list is collapsed to height zero,
                    // and the natural height measured first becomes the animation's end value.
                    this.panel.reasonsContainer.visibility = View.INVISIBLE
                    // Unspecified measure specs give the list's full natural height; for example,
                    // five 60px rows measure 300px and the animation runs from 0 to 300.
                    this.panel.reasonsList.measure(0, 0)
                    val measuredHeight = this.panel.reasonsList.measuredHeight
                    this.panel.reasonsList.layoutParams.height = 0
                    this.panel.reasonsList.requestLayout()
                    this.panel.reasonsList.visibility = View.VISIBLE
                    // Any running panel animation is cancelled before the new one replaces it in
                    // the shared field, so only one animation drives the height.
                    this.panel.animator?.cancel()
                    val animator = ValueAnimator.ofInt(0, measuredHeight)
                    animator.setInterpolator(ValueInterpolator(2))
                    animator.setDuration(
                        this.panel.resources.getInteger(android.R.integer.config_longAnimTime).toLong()
                    )
                    animator.addUpdateListener(HeightUpdateListener(this.panel, 2))
                    animator.addListener(ExpandAnimatorListener(this.panel, 3))
                    this.panel.animator = animator
                    animator.start()
                    return
                }
                this.panel.reasonsList.visibility = View.VISIBLE
                return
            }
        }
}
