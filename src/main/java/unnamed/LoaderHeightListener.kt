package unnamed

import android.animation.ValueAnimator
import com.priravik.priravik.feature.payments.panel.PaymentMethodsPanel

/** One step of the payment-methods panel's loader animation (kind 1): the loader's height follows the animator. */
class LoaderHeightListener(val panel: PaymentMethodsPanel, val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val container = panel.binding.flLoaderContainer
        container.layoutParams?.height = animation.animatedValue as Int
        container.requestLayout()
    }
}
