/*
 * Keeps the animatable drawable of an ImageView running or stopped to match the isStarted flag,
 * which y sets and q clears. Each drawable passed to m, n or s stops the old animation, is
 * installed, and then starts only if the flag is set. Drawables that are not Animatable are shown
 * without any animation call.
 */
package unnamed

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.widget.ImageView

class AnimatedImageViewTarget(
    val imageView: ImageView
) : tv1, dr7 {
    var isStarted: Boolean = false

    override fun y(owner: a74) {
        this.isStarted = true
        updateAnimation()
    }

    override fun q(owner: a74) {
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

    override fun m(drawable: Drawable?) {
        setDrawable(drawable)
    }

    override fun n(drawable: Drawable) {
        setDrawable(drawable)
    }

    override fun s(drawable: Drawable?) {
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
