/*
 * Loads the current ticket's messages through the shared view model and turns them into footer and
 * message states. load() clears the stored messages and holder, checks the current place,
 * refreshes the ticket extra when the server reports a new status, then fetches the messages for
 * that ticket. update() reads the two private fields that load() fills, so it only sees fresh data
 * when called after them. Any exception posts emptied states in place of the loaded ones.
 */
package unnamed


import com.priravik.domain.model.tickets.Ticket
import com.priravik.domain.model.tickets.TicketMessage
import com.priravik.domain.model.tickets.TicketMessageList
import unnamed.Success as ApiSuccess

/** Loads the current ticket's messages and publishes the footer and message states. */
internal class TicketDetailsLoader(private val viewModel: TicketDetailsViewModel) {
    suspend fun load() {
        with(viewModel) {
            try {
                messages = mutableListOf()
                loaderState = TypedValueHolder(0)
                // If the place check fails or there is no ticket extra, nothing is fetched, but
                // loading is still cleared and update() publishes states from the empty list.
                if (fetchCurrentPlace(dispatchers)) ticketExtra.value?.let { extra ->
                    val ticketId = extra.ticketId.takeIf { it != -1L } ?: return@let
                    @Suppress("UNCHECKED_CAST")
                    val tickets = (apiClient.fetchTickets() as? ApiSuccess)?.value as List<Ticket>?
                    tickets?.firstOrNull { it.id == ticketId }?.let { data ->
                        // Only republish the ticket when its status has changed
                        if (ticketExtra.value?.status != data.status) {
                            // postValue makes the new extra visible to observers later, so a later
                            // read of ticketExtra.value in this method may still see the old
                            // status.
                            ticketExtra.postValue(
                                TicketExtra(
                                    data.id,
                                    data.baseId,
                                    data.status,
                                    data.noteTypeId,
                                    data.noteType,
                                    data.isClosed
                                )
                            )
                        }
                    }
                    // A non-success response or a null value gives null here, so the message list
                    // stays empty and the holder stores null.
                    val loadedMessages =
                        (ticketRepository.fetchTicketMessages(ticketId) as? ApiSuccess)?.value as TicketMessageList?
                    messages += loadedMessages?.messages.orEmpty()
                    // Stored so update() can read footer text and flags from the same response.
                    loaderState.value = loadedMessages
                }
                loading.postValue(false)
                update()
            } catch (e: Exception) {
                onError(e)
                loading.postValue(false)
                // On failure both states are cleared, while the footer keeps reflecting whether
                // the ticket is closed.
                messagesState.postValue(TicketMessagesData(null, emptyList(), false))
                footerState.postValue(
                    TicketFooterData(null, null, false, false, ticketExtra.value?.isClosed == true)
                )
            }
        }
    }

    private fun update() {
        with(viewModel) {
            val flags = loaderState.value?.flags
            // canRating decides where the footer text goes: when true it is shown in the message
            // state and omitted from the footer, and when false the reverse.
            val canRating = flags?.canRating == true

            footerState.postValue(
                TicketFooterData(
                    loaderState.value?.footer?.title,
                    if (!canRating) loaderState.value?.footer?.text else null,
                    loaderState.value?.flags?.canComment == true,
                    isBoundTripAllowed(),
                    ticketExtra.value?.isClosed == true
                )
            )

            messagesState.postValue(
                TicketMessagesData(
                    if (canRating) loaderState.value?.footer?.text else null,
                    messages,
                    canRating
                )
            )
        }
    }

    private var messages: MutableList<TicketMessage> = mutableListOf()
    private var loaderState = TypedValueHolder<TicketMessageList?>(0)
}
