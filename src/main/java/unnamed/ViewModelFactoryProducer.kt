package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Gives a screen's view model factory, with kind choosing the screen; owner must be that screen.
 * Kinds 0 (PremiumDetailsActivity) and 21 (ViewImageActivity) build through ScreenViewModelFactory
 * over the screen's injected factory; kind 22 (PaymentHistoryFragment, which has no injected
 * factory) through ScreenViewModelFactory 501 (the movements request).
 */
class ViewModelFactoryProducer(
    private val owner: Any,
    private val kind: Int,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = when (kind) {
        0 -> ScreenViewModelFactory(owner, 15)
        21 -> ScreenViewModelFactory(owner, 21)
        22 -> ScreenViewModelFactory(owner, 501)
        else -> throw IllegalArgumentException("kind $kind")
    }
}
