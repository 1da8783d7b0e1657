package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * The ticket-types sheet's state (TicketTypesFragment observes all three): the types offered, the one picked and
 * a load failure. The types are the backend's (TicketRemoteSource.fetchTicketTypes), loaded as the sheet opens.
 */
class TicketTypesViewModel(application: Application) : AndroidViewModel(application) {
    val ticketTypes = MutableLiveData<List<TicketType>>()
    val selectedType = MutableLiveData<TicketType?>()
    val error = MutableLiveData<Throwable?>()

    init {
        val tickets = ((application as ComponentHolder).getComponent() as AppComponent).ticketSourceProvider.get()
        viewModelScope.launch {
            runCatching { tickets.fetchTicketTypes() }.onSuccess { ticketTypes.value = it }.onFailure { error.value = it }
        }
    }
}
