/*
 * Keeps the animatable drawable of an ImageView running or stopped to match the isStarted flag,
 * which onStart(owner) sets and onStop clears. Each drawable passed to onError, onSuccess or onStart stops the old animation, is
 * installed, and then starts only if the flag is set. Drawables that are not Animatable are shown
 * without any animation call.
 */
package unnamed

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import coil.target.Target

class AnimatedImageViewTarget(
    val imageView: ImageView
) : Target, DefaultLifecycleObserver {
    var isStarted: Boolean = false

    override fun onStart(owner: LifecycleOwner) {
        this.isStarted = true
        updateAnimation()
    }

    override fun onStop(owner: LifecycleOwner) {
        this.isStarted = false
        updateAnimation()
    }

    fun updateAnimation() {
        (imageView.drawable as? Animatable)?.run {
            if (isStarted) start() else stop()
        }
    }

    fun setDrawable(drawable: Drawable?) {
        (imageView.drawable as? Animatable)?.stop()
        imageView.setImageDrawable(drawable)
        updateAnimation()
    }

    override fun onError(drawable: Drawable?) {
        setDrawable(drawable)
    }

    override fun onSuccess(drawable: Drawable) {
        setDrawable(drawable)
    }

    override fun onStart(drawable: Drawable?) {
        setDrawable(drawable)
    }

    /**
     * Two targets are equal when they wrap the same ImageView, which matches hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return (this === other) || ((other as? AnimatedImageViewTarget)?.imageView == imageView)
    }

    override fun hashCode(): Int {
        return imageView.hashCode()
    }

}
