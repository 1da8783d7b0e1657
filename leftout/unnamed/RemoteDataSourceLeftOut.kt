/*
 * The members of RemoteDataSource that nothing in the tree calls, moved here verbatim:
 * fetchSession, fetchList and loadItem, over types this tree does not hold (SessionApi,
 * SessionMapper, ItemListDto, ErrorResponseDto); and fetchDetails' kind 6, which nothing builds.
 * Left out of the build (see the README's list of pending files).
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.priravik.domain.model.tickets.mappers.toDomainModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DependencyLookup as AfterBalanceRemoteDataSource
import unnamed.DependencyLookup as BindingFactory
import unnamed.DependencyLookup as ComponentFactory
import unnamed.DependencyLookup as DependencyFactory
import unnamed.DependencyLookup as InstanceFactory
import unnamed.DependencyLookup as ObjectFactory
import unnamed.DependencyLookup as ServiceFactory
import unnamed.DependencyLookup as SingletonFactory
import unnamed.DependencyLookup as TransactionDetailsRemoteDataSource

internal class RemoteDataSourceLeftOut(val api: Lazy<*>, val dataSourceType: Int) {
    suspend fun fetchSession(tab: String, searchTerm: String): Any? {
        return when (dataSourceType) {
            else -> {
                val response = (api.value as SessionApi).fetchSession(tab, searchTerm)
                if (response != null) ResultSuccess(SessionMapper.toSession(response)) else ResultError(null)
            }
        }
    }

    // fetchDetails' kind 6 (nothing builds a RemoteDataSource of kind 6; OptionsApi and its models exist nowhere)
    suspend fun fetchDetails(id: Long): Any? {
        return when (dataSourceType) {
            6 -> {
                val value = api.value as OptionsApi
                val response = withContext(Dispatchers.IO, FetchOptionsBlock(value, id, null, 3)) as OptionsResponseDto?
                if (response != null) {
                    val groups = response.groups?.map { group ->
                        OptionGroupModel(
                            group.name ?: "",
                            group.options?.map { option -> OptionModel(option.id ?: -1, option.name ?: "") } ?: emptyList()
                        )
                    } ?: emptyList()
                    val title = response.title ?: ""
                    val flags = response.flags?.map { flag ->
                        FlagModel(flag.key ?: "", flag.name ?: "", flag.enabled == true)
                    } ?: emptyList()
                    ResultSuccess(OptionsModel(groups, title, flags))
                } else {
                    // This branch reports an empty Exception, while the other branches pass null
                    // to ResultError.
                    ResultError(Exception())
                }
            }
            else -> Unit
        }
    }

    suspend fun fetchList(from: Int): Any? {
        // Every type takes this one path, and the same holds for the other single-branch methods
        // below.
        return when (dataSourceType) {
            else -> {
                val response = (api.value as SessionApi).fetchList(from)
                val body = response.body
                // The body is read as an item list on success and as an error object otherwise.
                // When items cannot be read, the result is ResultError(null).
                if (response.isSuccessful) {
                    // Parse failures are logged and treated as an empty body
                    val parsed = runCatching {
                        runCatching { JsonParser.gson.fromJson<ItemListDto>(body, object : TypeToken<ItemListDto>() {}.type) }
                            .onFailure { AppLog.logError(JsonParser.logger, it) }
                            .getOrNull()
                    }.getOrNull()
                    val items = parsed?.items?.map { item ->
                        ItemModel(
                            item.id ?: "",
                            item.title ?: "",
                            item.description ?: "",
                            item.icon ?: "",
                            item.isDefault ?: false
                        )
                    }
                    if (items != null) ResultSuccess(items) else ResultError(null)
                } else {
                    val error = runCatching {
                        runCatching { JsonParser.gson.fromJson<ErrorResponseDto>(body, object : TypeToken<ErrorResponseDto>() {}.type) }
                            .onFailure { AppLog.logError(JsonParser.logger, it) }
                            .getOrNull()
                    }.getOrNull()
                    // A missing or unparsable error body gives an Exception with a null message.
                    ResultError(Exception(error?.message))
                }
            }
        }
    }

    suspend fun loadItem(accountId: Int, balanceId: Long): Any? {
        return when (dataSourceType) {
            else -> {
                val response = (api.value as SessionApi).loadItem(accountId, balanceId)
                if (response != null) ResultSuccess(SessionMapper.toSession(response)) else ResultError(null)
            }
        }
    }
}
