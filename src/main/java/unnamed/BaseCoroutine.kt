package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * Base of the screens' view models: a coroutine scope over viewModelScope, so the view models'
 * launch calls end with the view model.
 */
abstract class BaseCoroutine : ViewModel(), CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    /** A view model's failure hook (LoadingViewModel clears its loading flag after it). */
    open fun onError(e: Throwable) {}
}
