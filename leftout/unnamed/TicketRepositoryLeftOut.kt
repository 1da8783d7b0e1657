/*
 * The members of TicketRepository that nothing in the tree calls, moved here verbatim:
 * fetchByKind (ticket summaries / check) and saveContactAttempt (trip contact attempts), over types
 * this tree does not hold. Left out of the build (see the README's list of pending files).
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import com.priravik.domain.model.tickets.TicketMessageList
import com.priravik.domain.model.tickets.mappers.toDomainModel
import unnamed.DependencyLookup as AppDependencies
import unnamed.DependencyLookup as CoreDependencies
import unnamed.DependencyLookup as DataDependencies
import unnamed.DependencyLookup as ManagerDependencies
import unnamed.DependencyLookup as NetworkDependencies
import unnamed.DependencyLookup as RepositoryDependencies
import unnamed.DependencyLookup as ServiceDependencies
import unnamed.DependencyLookup as StorageDependencies
import unnamed.DependencyLookup as TicketDependencies

internal class TicketRepositoryLeftOut(val lazyService: Lazy<Any>, val kind: Int) {
    /**
     * Kind 3 returns a result of summaries. Any other kind returns a Boolean that is true only
     * when the check response reports success.
     */
    suspend fun fetchByKind(): Any {
        return if (kind == 3) {
            val api = lazyService.value as TicketSummaryApi
            val response = CoroutineLauncher.withContext(
                Dispatchers.IO,
                TicketSummaryRequest(api, null, 0)
            ) as TicketSummaryListResponse
            val successful = if (response.success == true) response else null
            if (successful != null) {
                // Entries without an id, title, options or description are skipped.
                val summaries = successful.items?.mapNotNull { dto ->
                    if (dto != null && dto.id != null && !dto.title.isNullOrBlank() &&
                        !dto.options?.items.isNullOrEmpty() && !dto.description.isNullOrBlank()
                    ) {
                        // The fallbacks for id, title and description never apply, because the
                        // filter above already rejected nulls. Null options are dropped, and
                        // missing option text becomes an empty string.
                        TicketSummary(
                            dto.id ?: 0L,
                            dto.title ?: "",
                            dto.options?.items?.mapNotNull { option ->
                                option?.let { TicketOption(it.title?.text ?: "", it.value?.text ?: "") }
                            } ?: emptyList(),
                            dto.description ?: "",
                        )
                    } else {
                        null
                    }
                } ?: emptyList()
                // A null items list still succeeds, with an empty list.
                Success(summaries)
            } else {
                Failure(null)
            }
        } else {
            val response = (lazyService.value as TicketCheckApi).check() as NetResp?
            response?.success == true
        }
    }

    /**
     * Keeps trip ids as strings. A repeated id leaves the set unchanged: stored {"12"} plus 12
     * stays {"12"}, plus 7 gives {"12", "7"}. The set is written back either way.
     */
    fun saveContactAttempt(subject: Long?) {
        if (subject == null) return
        val store = lazyService.value as TripContactStore
        val current = (store.preferences.value as PreferencesStore).values["contact_attempts_for_trips"]
            ?: emptySet<String>()
        val updated = (current as Iterable<String>).toMutableSet()
        if (updated.find { it == subject.toString() } == null) {
            updated.add(subject.toString())
        }
        (store.preferences.value as PreferencesStore).put(ReportedException("contact_attempts_for_trips"), updated)
    }
}
