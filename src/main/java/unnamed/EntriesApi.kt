package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/** The entry list source of RemoteDataSource's other kinds (fetchCards); the DI graph hands in its implementation. */
interface EntriesApi {
    /** The dispatcher fetchCards runs the request on. */
    val dispatcher: CoroutineDispatcher

    suspend fun fetchEntries(): EntriesResponseDto?
}

/** fetchCards' request step: the entries as the source answers them. */
class FetchEntriesBlock(val api: EntriesApi, val unused: Any?, val kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = api.fetchEntries()
}

/** The entry list as the backend answers it; every field may be missing. */
data class EntriesResponseDto(val enabled: Boolean? = null, val entries: List<EntryDto>? = null)

data class EntryDto(val id: Int? = null, val name: String? = null, val description: String? = null)

data class EntryModel(val id: Int, val name: String, val description: String, val value: String? = null, val type: String? = null, val extra: String? = null)

/** An entry as stored (CommonUtils.toEntity). */
data class EntryEntity(val id: Int, val name: String, val description: String, val value: String?, val type: String?, val extra: String?)

/** The value of CommonUtils.config. */
class Config

data class EntriesModel(val entries: List<EntryModel>, val enabled: Boolean)
