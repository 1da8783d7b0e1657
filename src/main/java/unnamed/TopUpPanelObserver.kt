/*
 * Reacts to values pushed to a KasproWalletTopUpPanel, choosing its behaviour by kind. Kind 0
 * treats the value as a Boolean and shows or hides the progress bar. Any other kind treats it as a
 * list: a non-empty list shows the title, hides the empty placeholder and installs a fresh
 * adapter, while an empty list shows the placeholder instead.
 */
package unnamed

import android.animation.ValueAnimator
import android.view.View

import com.priravik.priravik.feature.kaspro.KasproWalletTopUpPanel
import unnamed.AnimatorListenerDispatch
import unnamed.HeightUpdateListener

class TopUpPanelObserver(
    private val target: KasproWalletTopUpPanel,
    private val kind: Int
) : androidx.lifecycle.Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                ViewUtils.setVisible(target.progressBar, value as Boolean, 2)
            }
            else -> {
                val items = value as List<*>
                if (items.isNotEmpty()) {
                    target.titleView.visibility = View.VISIBLE
                    target.emptyItems.visibility = View.GONE
                    val rv = target.recyclerView
                    // Read before the adapter is replaced, so it tells whether a list was already
                    // shown; only the first fill is animated.
                    val isFirst = rv.adapter == null
                    rv.adapter = MultiTypeAdapter(
                        items,
                        DelegateHolder(target, 24),
                        3
                    )
                    if (!isFirst) {
                        rv.visibility = View.VISIBLE
                    } else {
                        // With two or more items the height grows from 0 to the content height; a
                        // single item fades in over 300 ms instead.
                        if (items.size > 1) {
                            // Both specs 0 mean UNSPECIFIED, so measuredHeight becomes the natural
                            // content height used as the animation's end value.
                            rv.measure(0, 0)
                            val v = intArrayOf(0, rv.measuredHeight)
                            val dur = rv.resources
                                .getInteger(android.R.integer.config_longAnimTime)
                                .toLong()
                            ProviderDispatcher(rv, 20)
                                .also {
                                    ValueAnimator.ofInt(*v).also { va ->
                                        va.duration = dur
                                        va.addUpdateListener(HeightUpdateListener(va, rv))
                                        va.addListener(AnimatorListenerDispatch(1, it, null))
                                    }.start()
                                }
                        } else {
                            // Starting from transparent and cancelling any running animation makes
                            // the fade always run from 0 to 1.
                            rv.alpha = 0f
                            rv.animate().cancel()
                            rv.animate()
                                .alpha(1f)
                                .setDuration(300L)
                                .withStartAction(
                                    ViewStartAction(rv, 1)
                                )
                                .start()
                        }
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the title's space in the layout.
                    target.titleView.visibility = View.INVISIBLE
                    target.emptyItems.visibility = View.VISIBLE
                    target.recyclerView.visibility = View.GONE
                }
            }
        }
    }
}
