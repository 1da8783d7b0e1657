package unnamed

import androidx.activity.ComponentActivity

/** TicketActivity's view model store (kind 0) and creation extras (kind 1) for its ViewModelLazy. */
class TicketOwnerProducer<T>(private val activity: ComponentActivity, private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T =
        (if (kind == 0) activity.viewModelStore else activity.defaultViewModelCreationExtras) as T
}
