package unnamed

import androidx.activity.ComponentActivity

/**
 * The producers a screen hands its ViewModelLazy, three a view model: kind % 3 is 0 for the
 * factory, 1 for the store and 2 for the creation extras (EditTripActivity's four view models).
 */
class ViewModelProducer<T>(private val activity: ComponentActivity, private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind % 3) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    } as T
}
