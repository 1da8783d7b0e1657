package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

/**
 * A fragment's view model factory for its ViewModelLazy: the owner's default factory when it has
 * one, else the fragment's (RecreateOptionsDialog 13, the Kaspro wallet fragments 3 and 4).
 */
class FactoryProducer(private val kind: Int, private val fragment: Fragment, private val owner: Lazy<Any>) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
}
