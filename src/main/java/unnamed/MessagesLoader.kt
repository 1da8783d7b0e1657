/*
 * Runs one of two suspending loads, chosen by which public constructor built the instance; the
 * private fields are shared slots whose meaning depends on that kind. For addresses,
 * delayOrAnchorId is a wait in milliseconds, subject the view model and dependency optional search
 * params, and invoke reports through the view model's LiveData and returns Unit. For chat,
 * delayOrAnchorId is an anchor message id, subject the direction and dependency the chat
 * repository, and invoke returns the parsed response or null.
 */
package unnamed

import unnamed.HostResolver as DefaultUrlResolver
import unnamed.HolderViewModelFactory
import com.priravik.priravik.exceptions.RegionNotAvailableException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// kind 0 looks up addresses for a map point, kind 1 loads chat messages
class MessagesLoader private constructor(
    private val kind: Int,
    private val delayOrAnchorId: Long,
    private val location: LocationPoint?,
    private val subject: Any?,
    private val dependency: Any?,
    private val limit: Int,
    private val option: Boolean,
) {

    constructor(
        delayMillis: Long,
        location: LocationPoint,
        viewModel: AddressSearchViewModel,
        params: SearchParams?,
        limit: Int,
        option: Boolean,
    ) : this(0, delayMillis, location, viewModel, params, limit, option)

    constructor(
        direction: String,
        limit: Int,
        conversationEntry: Boolean,
        anchorMessageId: Long,
        repository: ChatGateway,
    ) : this(1, anchorMessageId, null, direction, repository, limit, conversationEntry)

    suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        0 -> {
            val point = location as LocationPoint
            val viewModel = subject as AddressSearchViewModel
            val addressesData = viewModel.addressesData
            try {
                // Waiting before the lookup means a cancellation during the delay drops the
                // request: delay then throws CancellationException, which the catch below
                // rethrows.
                delay(delayOrAnchorId)
                val coordinates = point.toCoordinates()
                val params = dependency as SearchParams?
                val result = viewModel.addressRepository.findAddresses(
                    viewModel.regionId,
                    coordinates.latitude,
                    coordinates.longitude,
                    params?.asMap() ?: emptyMap(),
                    viewModel.requestKey,
                    SearchSource.Map,
                    limit,
                )
                if (result is Success) {
                    val results = viewModel.buildResults(AnchorPoint(coordinates), listOf(result.data))
                    // The history write runs on Dispatchers.IO and completes before the state is
                    // posted; an empty result list passes a null first entry to save.
                    if (viewModel.saveFirstResult) {
                        val history = viewModel.historyRepository
                        val first = results.firstOrNull()
                        val city = viewModel.cityProvider.findCity(viewModel.cityIds.firstOrNull())
                        val cityId = city?.id
                        withContext(Dispatchers.IO) {
                            history.save(first, cityId)
                        }
                    }
                    val address = results.firstOrNull()?.address
                    addressesData.postValue(AddressesState(results, option, false, null, point, address ?: ""))
                } else {
                    // Only a failure the mapper turns into a region error aborts; other failures
                    // and non-Failure results count as zero hits and still post results built
                    // around the anchor point.
                    val error: RegionNotAvailableException? =
                        viewModel.errorMapper.toRegionError(if (result is Failure) result.error else null)
                    if (error != null) {
                        throw error
                    }
                    val results = viewModel.buildResults(AnchorPoint(coordinates), emptyList())
                    val address = results.firstOrNull()?.address
                    addressesData.postValue(AddressesState(results, option, false, null, point, address ?: ""))
                }
            } catch (e: CancellationException) {
                // Rethrown so cancellation propagates instead of being posted as an error.
                throw e
            } catch (e: Throwable) {
                // Any other throwable, including the region error thrown above, posts an empty
                // list with no address and then the throwable on errorData.
                addressesData.postValue(AddressesState(emptyList(), option, false, null, point, ""))
                viewModel.errorData.postValue(e)
            }
            Unit
        }
        else -> {
            val repository = dependency as ChatGateway
            val params = mutableMapOf(
                "direction" to (subject as String),
                "limit" to limit.toString(),
                "conversationEntry" to option.toString()
            )
            // -1 marks no anchor, so anchorMessageId is left out of the query.
            if (delayOrAnchorId != -1L) {
                params["anchorMessageId"] = delayOrAnchorId.toString()
            }

            val client = repository.httpClient()
            val urlResolver = repository.urlResolver()
            val url = urlResolver.queryHostCandidate(GetChatMessagesKey.MESSAGES.path)
            val request = Request2(HttpMethod.GET, url, params)
            val response = client.executeWithRetry(request, 0)

            // Reading the body and parsing both stay inside runCatching: a parse failure is logged
            // and gives null, and any other failure also gives null rather than throwing.
            runCatching {
                val body = response.body
                val parsed = runCatching { GsonHelper.gson.fromJson<Any>(body, HolderViewModelFactory().type) }
                parsed.exceptionOrNull()?.let { GsonHelper.logError(it) }
                parsed.getOrNull()
            }.getOrNull()
        }
    }
}
