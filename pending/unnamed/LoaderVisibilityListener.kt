package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.priravik.priravik.feature.payments.panel.PaymentMethodsPanel

/** The end of the payment-methods panel's loader animation (kind 3): a hidden loader is gone, and the animator is dropped. */
class LoaderVisibilityListener(val kind: Int, val panel: PaymentMethodsPanel, val visible: Boolean) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (!visible) panel.binding.flLoaderContainer.visibility = View.GONE
        panel.heightAnimator = null
    }
}
