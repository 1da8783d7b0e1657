package unnamed

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/** A fragment's lazily resolved owner's view model store (kind 0) or creation extras (kind 1), for its ViewModelLazy. */
class OwnerProducer<T>(private val owner: Lazy<Any>, private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T {
        val resolved = owner.value
        return (if (kind == 0) (resolved as ViewModelStoreOwner).viewModelStore
        else (resolved as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty) as T
    }
}
