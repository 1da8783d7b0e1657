package unnamed

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import coil.size.ViewSizeResolver

/** The coroutine scope of a screen's lifecycle, and the lifecycle and size of a view for image loads. */
object CoroutineHelper {
    @JvmStatic fun lifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope
    @JvmStatic fun scopeOf(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope
    @JvmStatic fun lifecycleOwner(view: View): LifecycleOwner? = view.findViewTreeLifecycleOwner()
    @JvmStatic fun <T : View> viewSize(view: T): ViewSizeResolver<T> = ViewSizeResolver(view)
    @JvmStatic fun <T : View> viewSizeResolver(view: T): ViewSizeResolver<T> = ViewSizeResolver(view)
}
