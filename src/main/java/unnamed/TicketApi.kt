package unnamed

import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope

/** The support tickets of one trip (RemoteDataSource.fetchDetails); the DI graph hands in its implementation. */
interface TicketApi {
    suspend fun fetchTickets(tripId: Long): TicketsResponseDto?
}

/** fetchDetails' IO step: the trip's tickets as the source answers them. */
class FetchTicketsBlock(val api: TicketApi, val tripId: Long, val unused: Any?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = api.fetchTickets(tripId)
}

/** The ticket list answer: Success, and the tickets (TicketDto). */
data class TicketsResponseDto(
    @SerializedName("Success") val success: Boolean? = null,
    @SerializedName("Tickets") val tickets: List<TicketDto?>? = null,
)
