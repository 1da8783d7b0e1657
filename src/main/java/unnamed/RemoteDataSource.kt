/*
 * Picks one lazily built API object from dataSourceType, and each public method casts api.value to
 * the interface that method needs. The fetch methods turn the response DTOs into models wrapped in
 * ResultSuccess, or into ResultError when the response is missing or unsuccessful. Defaults fill
 * in missing fields. A method works only for a dataSourceType whose api object implements the cast
 * interface; otherwise the cast throws ClassCastException. The same dataSourceType also chooses
 * the branch inside fetchCards, fetchDetails and updateSettings.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.priravik.domain.model.tickets.mappers.toDomainModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DependencyLookup

class RemoteDataSource(api: LocationSource, dataSourceType: Int) {
    /**
     * Codes 1 to 14 pick a specific factory and any other code falls back to DependencyLookup. The
     * instance is created only when api.value is first read.
     */
    val api: Lazy<*> = when (dataSourceType) {
        // Several types share a lookup code: 1, 4 and 14 all pass 2, and 3 and 8 both pass 14.
        1 -> LazyFactory.create(DependencyLookup(api, 2))
        2 -> LazyFactory.create(DependencyLookup(api, 25))
        3 -> LazyFactory.create(DependencyLookup(api, 14))
        4 -> LazyFactory.create(DependencyLookup(api, 2))
        5 -> LazyFactory.create(DependencyLookup(api, 16))
        6 -> LazyFactory.create(DependencyLookup(api, 6))
        7 -> LazyFactory.create(DependencyLookup(api, 22))
        8 -> LazyFactory.create(DependencyLookup(api, 14))
        9 -> LazyFactory.create(DependencyLookup(api, 21))
        10 -> LazyFactory.create(DependencyLookup(api, 3))
        11 -> LazyFactory.create(DependencyLookup(api, 7))
        12 -> LazyFactory.create(DependencyLookup(api, 19))
        13 -> LazyFactory.create(DependencyLookup(api, 20))
        14 -> LazyFactory.create(DependencyLookup(api, 2))
        else -> LazyFactory.create(DependencyLookup(api, 1))
    }
    /**
     * Kept so that each method can choose its branch from the same code that chose the api object.
     */
    val dataSourceType: Int = dataSourceType

    suspend fun fetchSession(tab: String, searchTerm: String): Any? {
        return when (dataSourceType) {
            else -> {
                // There is only one branch, so every type needs a SessionApi here; a null response
                // gives ResultError(null), and anything else is mapped by SessionMapper.toSession.
                val response = (api.value as SessionApi).fetchSession(tab, searchTerm)
                if (response != null) ResultSuccess(SessionMapper.toSession(response)) else ResultError(null)
            }
        }
    }

    suspend fun fetchCards(): Any? {
        return when (dataSourceType) {
            5 -> {
                val value = api.value as CardsApi
                // The block runs on Dispatchers.IO, and the nullable cast lets a null result fall
                // through to ResultError(null).
                val response = withContext(Dispatchers.IO, FetchCardsBlock(value, null, 23)) as CardsResponseDto?
                if (response != null) {
                    // A missing title becomes "" and a missing enabled becomes false, so
                    // CardsModel always gets non-null values.
                    val title = response.title ?: ""
                    val enabled = response.enabled ?: false
                    // Cards without an id, with id -1 or with a blank number are skipped
                    val cards = response.cards?.mapNotNull { card ->
                        if (card != null && card.id != null && card.id != -1 && !card.number.isNullOrBlank()) {
                            // Example: the cards [id 5 with number "1234", id -1, id 7 with number
                            // " "] keep only id 5.
                            CardModel(card.id ?: -1, card.name ?: "", card.number ?: "")
                        } else {
                            null
                        }
                    } ?: emptyList()
                    ResultSuccess(CardsModel(title, cards, enabled))
                } else {
                    ResultError(null)
                }
            }
            else -> {
                val value = api.value as EntriesApi
                // This branch runs on the api's own dispatcher, not Dispatchers.IO.
                val response = withContext(value.dispatcher, FetchEntriesBlock(value, null, 0)) as EntriesResponseDto?
                if (response != null) {
                    // Only an explicit true enables the model; null or false gives false.
                    val enabled = response.enabled == true
                    // Unlike cards, entries are not filtered: a missing id becomes -1 and missing
                    // texts become "".
                    val entries = response.entries?.map { entry ->
                        EntryModel(entry.id ?: -1, entry.name ?: "", entry.description ?: "")
                    } ?: emptyList()
                    ResultSuccess(EntriesModel(entries, enabled))
                } else {
                    ResultError(null)
                }
            }
        }
    }

    suspend fun fetchDetails(id: Long): Any? {
        return when (dataSourceType) {
            6 -> {
                val value = api.value as OptionsApi
                val response = withContext(Dispatchers.IO, FetchOptionsBlock(value, id, null, 3)) as OptionsResponseDto?
                if (response != null) {
                    // Missing groups, options or flags become empty lists, missing names become
                    // "", and missing option ids become -1.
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
                    // This branch wraps a new Exception, while the other branches pass null to
                    // ResultError.
                    ResultError(Exception())
                }
            }
            else -> {
                val value = api.value as TicketApi
                val response = withContext(Dispatchers.IO, FetchTicketsBlock(value, id, null)) as TicketsResponseDto
                // Success needs success == true; both false and null lead to ResultError(null).
                val successResponse = if (response.success == true) response else null
                if (successResponse != null) {
                    val tickets = successResponse.tickets
                    val result = if (tickets != null) {
                        // Null tickets are dropped before mapping, and an empty list still counts
                        // as a success.
                        ResultSuccess(tickets.filterNotNull().map { it.toDomainModel() })
                    } else {
                        null
                    }
                    if (result != null) {
                        return result
                    }
                }
                // Reached when the success flag is not true or when tickets is null.
                ResultError(null)
            }
        }
    }

    suspend fun fetchStatus(from: Long, isDeposit: Boolean): Any? {
        return when (dataSourceType) {
            else -> {
                val value = api.value as StatusApi
                val response = withContext(Dispatchers.IO, FetchStatusBlock(value, from, isDeposit, null, 3)) as StatusResponseDto?
                if (response != null && response.success == true) {
                    val title = response.data?.title
                    val subtitle = response.data?.subtitle
                    val description = response.data?.description
                    val icon = response.data?.icon
                    val items = response.items?.map { item -> StatusItemModel(item.label, item.value) } ?: emptyList()
                    ResultSuccess(StatusModel(title, subtitle, description, items, icon))
                } else {
                    // The message comes from the response, or is null when the response is null.
                    ResultError(Exception(response?.message))
                }
            }
        }
    }

    suspend fun fetchList(from: Int): Any? {
        return when (dataSourceType) {
            else -> {
                val response = (api.value as SessionApi).fetchList(from)
                val body = response.body
                // The HTTP status decides whether the body is parsed as an ItemListDto or as an
                // ErrorResponseDto.
                if (response.isSuccessful()) {
                    // Parse failures are logged and treated as an empty body
                    val parsed = runCatching {
                        // The inner runCatching logs a parse error and yields null; the outer one
                        // also turns any exception thrown by the logging into null.
                        runCatching { GsonHelper.gson.fromJson<ItemListDto>(body, object : TypeToken<ItemListDto>() {}.type) }
                            .onFailure { AppLog.logError(GsonHelper.logger, it) }
                            .getOrNull()
                    }.getOrNull()
                    val items = parsed?.items?.map { item ->
                        SessionItemModel(
                            item.id ?: "",
                            item.title ?: "",
                            item.description ?: "",
                            item.icon ?: "",
                            item.isDefault ?: false
                        )
                    }
                    // A failed parse or a missing items field gives ResultError(null), while an
                    // empty items list is still a success.
                    if (items != null) ResultSuccess(items) else ResultError(null)
                } else {
                    val error = runCatching {
                        runCatching { GsonHelper.gson.fromJson<ErrorResponseDto>(body, object : TypeToken<ErrorResponseDto>() {}.type) }
                            .onFailure { AppLog.logError(GsonHelper.logger, it) }
                            .getOrNull()
                    }.getOrNull()
                    // When the error body cannot be parsed, the exception carries a null message.
                    ResultError(Exception(error?.message))
                }
            }
        }
    }

    suspend fun loadItem(accountId: Int, balanceId: Long): Any? {
        return when (dataSourceType) {
            else -> {
                // Uses the same SessionApi and mapping as fetchSession, with the same null check.
                val response = (api.value as SessionApi).loadItem(accountId, balanceId)
                if (response != null) ResultSuccess(SessionMapper.toSession(response)) else ResultError(null)
            }
        }
    }

    fun updateSettings() {
        when (dataSourceType) {
            // Type 1 clears the stored pin to "" and turns off both skip_pin and use_biometrics.
            1 -> {
                val preferences = (api.value as SettingsStore).preferences
                preferences.put(PreferenceKey<String>("pin"), "")
                preferences.put(PreferenceKey<Boolean>("skip_pin"), false)
                preferences.put(PreferenceKey<Boolean>("use_biometrics"), false)
            }
            else -> {
                val value = api.value as RefreshService
                // The refresh is launched in the service's own scope and not awaited, so this
                // returns before it finishes.
                value.scope.launch(block = RefreshBlock(value, null, 10))
            }
        }
    }

    fun setSkipPin(value: Boolean?) {
        when (dataSourceType) {
            else -> {
                val preferences = (api.value as SettingsStore).preferences
                // A null value throws NullPointerException before anything is written.
                preferences.put(PreferenceKey<Boolean>("skip_pin"), value!!)
            }
        }
    }

    // The PIN's stored state under the names PinCodeViewModel calls (remoteDataSource / fallbackSource,
    // type 1 over the credentials store): set(skipped) = setSkipPin (false once a PIN is stored);
    // reset() = updateSettings (the lock after too many wrong PINs clears the sign-in settings).
    fun set(skipped: Boolean) = setSkipPin(skipped)

    fun reset() = updateSettings()
}
