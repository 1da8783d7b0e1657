package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.priravik.feature.widget.MapMarkerView

/**
 * MapMarkerView's steps (expand runs 0 after the container is back at rest, then 1; collapse runs
 * 2), run at once or, while the pulse runs, at its next repeat: 0 hides the tariff info bubble,
 * 1 lifts the container by the line's height (the marker's moving distance) in 300 ms, 2 shows the
 * bubble with the marker's current title and subtitle (none when the title is empty).
 */
class MarkerAction(private val view: MapMarkerView, private val kind: Int) : Runnable {
    override fun run() {
        val views = view.views
        when (kind) {
            0 -> (views.llTariffInfo as View).visibility = View.INVISIBLE
            1 -> {
                val container = views.llMarkerContainer as LinearLayout
                val animator = ValueAnimator.ofFloat(container.translationY, -view.markerMovingDistance)
                animator.duration = 300L
                animator.interpolator = EasingInterpolator(1)
                animator.addUpdateListener(ResetUpdateListener(view, 0))
                view.showAnimator = animator
                animator.start()
            }
            else -> {
                (views.tvTariffInfoTitle as TextView).text = view.title
                (views.tvTariffInfoSubtitle as TextView).text = view.subtitle
                (views.llTariffInfo as View).visibility = if (view.title.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            }
        }
    }
}

/** The pulse: the inner circle scales with the animated value. */
class PulseUpdateListener(private val view: MapMarkerView, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val scale = animation.animatedValue as Float
        val circle = view.views.ivInnerCircle as AppCompatImageView
        circle.scaleX = scale
        circle.scaleY = scale
    }
}

/** Runs the marker step deferred while the pulse was running, at the pulse's next repeat. */
class PulseAnimatorListener(private val view: MapMarkerView) : AnimatorListenerAdapter() {
    override fun onAnimationRepeat(animation: Animator) {
        val action = view.pendingAction ?: return
        view.pendingAction = null
        action.run()
    }
}

/** Moves the marker's container to the animated height and updates the point and the shadow. */
class ResetUpdateListener(private val view: MapMarkerView, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        (view.views.llMarkerContainer as LinearLayout).translationY = animation.animatedValue as Float
        view.updateScaleAndAlpha()
    }
}

/** Runs the step that follows the container's return to rest, also when the return is cancelled. */
class ResetAnimatorListener(
    private val view: MapMarkerView,
    private val action: Runnable?,
    private val kind: Int,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        action?.run()
    }
}
