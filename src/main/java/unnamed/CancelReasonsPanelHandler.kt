/*
 * Reacts to values pushed to the cancel-reasons panel, and kind picks one of four behaviours:
 * switching between the reasons and empty containers, rebuilding a custom header, installing the
 * reasons list with an expand animation, or closing the sheet after an optional message. Each
 * instance holds the panel and reads and writes its views, its shared animator field and its
 * bottom sheet behaviour. The incoming value is cast without a check to the type the chosen branch
 * expects, so feeding a handler a value of another type throws.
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
import unnamed.ImageResultListener
import unnamed.ErrorAction

// Shared callback for the panel's observers; kind selects which one runs.
class CancelReasonsPanelHandler(
    val panel: CancelReasonsPanel,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(o: Any?) {
        when (this.kind) {
            0 -> {
                // A null or non-Boolean value throws here; otherwise the two containers always end
                // up with opposite visibility.
                val visible = o as Boolean
                ViewUtils.setVisible(this.panel.reasonsContainer, visible, 2)
                ViewUtils.setVisible(this.panel.emptyContainer, !visible, 2)
                return
            }
            1 -> {
                val header = o as CancelReasonsHeaderDataset?
                this.panel.customHeaderContainer.removeAllViews()
                if (header != null) {
                    val title = header.title
                    val buttonText = header.button
                    val subtitle = header.subtitle
                    val iconUrl = header.iconUrl
                    // A header is built when any field carries content; for example, a blank title
                    // and subtitle with only a non-null type still inflates one.
                    if ((iconUrl != null && iconUrl.isNotBlank()) || title.isNotBlank() || subtitle.isNotBlank() || (buttonText != null && buttonText.isNotBlank()) || header.type != null || header.additionalData != null) {
                        // The custom header takes the strip's place, and the strip is shown again
                        // below whenever no header is built.
                        ViewUtils.hide(this.panel.headerContainer.findViewById<View>(R.id.ivStrip))
                        val headerView = View.inflate(this.panel.context, R.layout.view_cancel_reason_header, null)
                        val group = headerView as? ViewGroup
                        if (group != null) {
                            val layoutTransition = LayoutTransition()
                            // Changes inside the header animate without also animating the layout
                            // of its ancestors.
                            layoutTransition.setAnimateParentHierarchy(false)
                            group.layoutTransition = layoutTransition
                        }
                        val iconView = headerView.findViewById<ImageView>(R.id.ivIcon)
                        val titleView = headerView.findViewById<TextView>(R.id.tvTitle)
                        val subtitleView = headerView.findViewById<TextView>(R.id.tvSubtitle)
                        val button = headerView.findViewById<Button>(R.id.bAction)

                        titleView?.text = title
                        subtitleView?.text = subtitle
                        // Only the spoken description loses trailing periods; the visible subtitle
                        // keeps them.
                        subtitleView?.contentDescription = subtitle.trimEnd('.')
                        button?.text = buttonText
                        if (!buttonText.isNullOrEmpty()) ViewUtils.show(button) else ViewUtils.hide(button)

                        if (!iconUrl.isNullOrEmpty()) {
                            val imageLoader = this.panel.imageLoader
                            val builder = ImageRequest.Builder(iconView.context)
                            builder.data(iconUrl)
                            // The URL serves as both the memory and disk cache key, so repeated
                            // emissions with the same icon reuse one cached image.
                            builder.memoryCacheKey(iconUrl.toString())
                            builder.diskCacheKey(iconUrl.toString())
                            builder.placeholder(ImageViewExt.placeholderOf(iconView))
                            builder.target(iconView)
                            builder.listener(ImageResultListener(iconView, iconView, iconView, 20))
                            val request = builder.build()
                            imageLoader.enqueue(request)
                        } else {
                            ViewUtils.hide(iconView)
                        }

                        // The click listener captures this exact header dataset, so a later
                        // emission needs a new view and listener.
                        button?.setOnClickListener(SwitchClickListener(8, this.panel, header))

                        this.panel.customHeaderContainer.addView(headerView)
                        // Returning here skips re-showing the strip below.
                        return
                    }
                }
                ViewUtils.show(this.panel.headerContainer.findViewById<View>(R.id.ivStrip))
                return
            }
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
            else -> {
                val message = o as String?
                var listener = this.panel.reasonsListener
                if (listener != null) {
                    // The listener is cast without a check; a null or blank message shows nothing,
                    // but the sheet is hidden either way.
                    val activity = listener as TripActivity
                    val it = message
                    if (it != null && it.isNotBlank()) {
                        activity.showSnackbar(ErrorAction(it, 29))
                    }
                }
                val behavior = this.panel.bottomSheetBehavior
                // A null behaviour skips hiding.
                behavior?.state = BottomSheetBehavior.STATE_HIDDEN
                return
            }
        }
    }
}

/** case 2's expand animation: the entering curve (EasingInterpolator 2) and the panel's end listener. */
typealias ValueInterpolator = EasingInterpolator

@Suppress("UNUSED_PARAMETER")
fun ExpandAnimatorListener(panel: CancelReasonsPanel, kind: Int) = panel.expandListener()
