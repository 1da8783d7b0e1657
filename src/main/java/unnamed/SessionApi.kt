package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * The session source of RemoteDataSource (fetchSession, fetchList, loadItem); the DI graph hands in its implementation.
 * What a session holds no line reads: SessionMapper hands the answer on as it is.
 */
interface SessionApi {
    suspend fun fetchSession(tab: String, searchTerm: String): Any?
    suspend fun fetchList(from: Int): HttpResponse
    suspend fun loadItem(accountId: Int, balanceId: Long): Any?
}

object SessionMapper {
    fun toSession(response: Any): Any = response
}

/** fetchList's answer on success (items) and otherwise (message). */
data class ItemListDto(val items: List<ItemDto>? = null)

data class ItemDto(val id: String? = null, val title: String? = null, val description: String? = null, val icon: String? = null, val isDefault: Boolean? = null)

/** An item of fetchList's answer (ItemModel in RemoteDataSource's lines; that name is a built card payload). */
data class SessionItemModel(val id: String, val title: String, val description: String, val icon: String, val isDefault: Boolean)

data class ErrorResponseDto(val message: String? = null)

/** The options source of RemoteDataSource kind 6 (fetchDetails); the DI graph hands in its implementation. */
interface OptionsApi {
    suspend fun fetchOptions(id: Long): OptionsResponseDto?
}

/** fetchDetails' kind-6 IO step: the options as the source answers them. */
class FetchOptionsBlock(val api: OptionsApi, val id: Long, val unused: Any?, val kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = api.fetchOptions(id)
}

data class OptionsResponseDto(val title: String? = null, val groups: List<OptionGroupDto>? = null, val flags: List<FlagDto>? = null)

data class OptionGroupDto(val name: String? = null, val options: List<OptionDto>? = null)

data class OptionDto(val id: Int? = null, val name: String? = null)

data class FlagDto(val key: String? = null, val name: String? = null, val enabled: Boolean? = null)

data class OptionGroupModel(val name: String, val options: List<OptionModel>)

data class OptionModel(val id: Int, val name: String)

data class FlagModel(val key: String, val name: String, val enabled: Boolean)

data class OptionsModel(val groups: List<OptionGroupModel>, val title: String, val flags: List<FlagModel>)
