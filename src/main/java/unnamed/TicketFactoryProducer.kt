package unnamed

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/** TicketActivity's view model factory (kind 0: the activity's default one) for its ViewModelLazy. */
class TicketFactoryProducer(private val activity: ComponentActivity, private val kind: Int) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
