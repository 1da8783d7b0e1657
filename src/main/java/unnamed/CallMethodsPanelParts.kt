package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import androidx.lifecycle.MutableLiveData

/*
 * What CallMethodsPanel reads, written from its uses: the host that may place a call itself, the
 * panel's view model, and the expand animation run before the dialer opens.
 */

/** A host that places the call to [number] itself (true) instead of the panel opening the dialer. */
interface CallMethodsController {
    fun callClientCan(number: String?): Boolean
}

/**
 * The call methods panel's state: the ride's call methods, the number to call, a failed load, the
 * loading flag. No source of call methods is in the tree (no call-types request exists), so a
 * load ends as a failure.
 */
class CallMethodsViewModel : BaseCoroutine() {
    val methods = MutableLiveData<List<Any?>?>()
    val calling = MutableLiveData<String?>()
    val failure = MutableLiveData<Throwable?>()
    val loading = MutableLiveData<Boolean>()

    suspend fun loadCallMethods(rideId: Long, simCount: Int, place: String?, forFeedback: Boolean) {
        loading.postValue(false)
        failure.postValue(IllegalStateException("No call methods source for ride $rideId"))
    }
}

/**
 * Grows the view to its parent's height over [duration] ms; at the end [onExpanded] runs, then
 * [onFinish].
 */
fun View.createExpandAnimator(duration: Long, onExpanded: () -> Unit, onFinish: () -> Unit): Animator {
    val from = height
    val to = (parent as? View)?.height ?: from
    return ValueAnimator.ofInt(from, to).apply {
        this.duration = duration
        addUpdateListener {
            layoutParams = layoutParams.apply { height = it.animatedValue as Int }
        }
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onExpanded()
                onFinish()
            }
        })
    }
}
