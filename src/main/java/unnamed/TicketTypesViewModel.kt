package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The ticket-types sheet's state (TicketTypesFragment observes all three): the types offered, the one picked and
 * a load failure. No source of ticket types stands in the tree (FeedBackViewModel's ticketTypes is fed by
 * nothing either), so the list stays unset until one is given.
 */
class TicketTypesViewModel : ViewModel() {
    val ticketTypes = MutableLiveData<List<TicketType>>()
    val selectedType = MutableLiveData<TicketType?>()
    val error = MutableLiveData<Throwable?>()
}
