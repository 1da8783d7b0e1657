/*
 * Runs one of several suspendable jobs, chosen by caseId, that fetch or sync order, trip or page
 * data. Each constructor fixes caseId and fills receiver, timestamp and payload, and run later
 * casts those fields back to the types its branch expects. Most fetch branches resolve a URL
 * template through a HostResolverImpl, send it with executeWithRetry, and parse the body with
 * Gson, giving null instead of throwing on a bad body. The other branches trim old cached trips,
 * publish ticket messages to a view model, or load, optionally transform, and save a tracked
 * order.
 */
package unnamed

import java.util.Locale
import kotlin.Pair
import kotlinx.coroutines.flow.first
import androidx.room.util.performSuspending
import unnamed.TicketMessagesModel as OrderViewModel2
import unnamed.EndpointSources as ServiceLocator
import unnamed.EndpointSources as FormSource
import unnamed.EndpointSources as InfoSource
import unnamed.TemplateEndpoints.Locator as LocatorEndpoint
import unnamed.TemplateEndpoints.Provider as ProviderEndpoint
import unnamed.TemplateEndpoints.Form as FormEndpoint
import unnamed.TemplateEndpoints.LazyPairs as LazyPairEndpoint
import unnamed.TemplateEndpoints.Page as PageEndpoint
import unnamed.JsonTreeToken as ElementSource
import unnamed.JsonTreeToken as LazyPairResponseType
import unnamed.JsonTreeToken as PageResponseType
import unnamed.JsonTreeToken as InfoResponseType
import unnamed.PageSettings

/**
 * caseId picks the branch of run; receiver and timestamp are var, while caseId and payload are
 * fixed at construction.
 */
class CacheSyncTask private constructor(
    val caseId : Int,
    var receiver : Any?,
    var timestamp : Long,
    val payload : Any?,
) {
    /**
     * Uses caseId 8, which run handles in its else branch; the id travels in timestamp and the
     * transform, possibly null, in payload.
     */
    constructor(repo: OrderRepository, id: Long, transform: ((TrackOrder?) -> TrackOrder?)?) : this(8, repo, id, transform)

    constructor(vm: OrderViewModel2, arg: String) : this(7, vm, 0L, arg)

    /**
     * The only shown way to reach cases 0, 1, 3, 4, 5 and 6, with receiver left null; the payload
     * must match the type that case casts to, or run throws ClassCastException.
     */
    constructor(payload: Any, timestamp: Long, caseId: Int) : this(caseId, null, timestamp, payload)

    constructor(service: TripService) : this(2, null, 0L, service)

    @Suppress("UNCHECKED_CAST")
    suspend fun run(input: Any?): Any? = when (caseId) {
        0    -> runServiceLocatorFetch(payload as ServiceLocator, timestamp)
        1 -> runServiceProviderFetch(payload as ServiceProvider2, timestamp)
        2   -> runCacheTrimming(input, payload as TripService)
        3    -> runFetchWithOrderType(payload as FormSource, timestamp)
        4 -> runFetchWithLazyPair(payload as LazyPair, timestamp)
        5   -> runFetchPageDependencies(payload as PageDependencies, timestamp)
        6 -> runFetchWithInfo(payload as InfoSource, timestamp)
        7  -> runTicketMessages(receiver as OrderViewModel2, payload as String)
        else -> runTrackOrder(receiver as OrderRepository, timestamp, payload as ((TrackOrder?) -> TrackOrder?)?)
    }

    private suspend fun runCacheTrimming(scope: Any?, service: TripService): Boolean = runCatching {
        // 7603200 seconds = 88 days
        val cutoff = (System.currentTimeMillis() / 1000L).let { now -> now - 7603200L }
        AppLog.debug(scope, "Clear cached trips older than $cutoff")
        val repo = service.tripDao
        // Both cleanup queries share the same cutoff; if the first throws, the second does not run
        // and the method returns false after logging.
        performSuspending(repo.store.database, false, true, TripCleanupQuery(4, cutoff))
        performSuspending(service.tripDao.store.database, false, true, TripCleanupQuery(3, cutoff))
    }.onFailure { AppLog.error(scope, it) }.isSuccess

    private suspend fun runServiceLocatorFetch(locator: ServiceLocator, ts: Long): Any? {
        val type = OrderType
        val router = locator.apiClient.value
        val resolver = locator.hostResolver.value
        val url = LocatorEndpoint.config.urlTemplate
        val resolved = (resolver as HostResolverImpl).process(url)
        // Unlike the other fetches, the timestamp goes in as an id parameter map rather than being
        // formatted into the URL.
        val request = Request2(type, resolved, mapOf("id" to ts.toString()), headers = LocatorEndpoint.config.headers)
        val response = router.executeWithRetry(request, 0)
        // The inner runCatching logs and drops any parse failure; the outer one yields null if
        // that logging throws as well.
        return runCatching {
            runCatching { GsonHelper.gson.fromJson<Any?>(response.body, ListTypeReference().type) }
                .onFailure { AppLog.error(GsonHelper.INSTANCE, it) }
                .getOrNull()
        }.getOrNull()
    }

    private suspend fun runServiceProviderFetch(provider: ServiceProvider2, ts: Long): Any? {
        val router = provider.client()
        val resolver = provider.resolver()
        // Locale.ROOT keeps the formatting of ts independent of the device locale; the later
        // fetches format with the default locale.
        val url = String.format(Locale.ROOT, ProviderEndpoint.config.urlTemplate, ts)
        val resolved = (resolver as HostResolverImpl).process(url)
        val request = Request2(HttpMethod.GET, resolved)
        val response = router.executeWithRetry(request, 0)
        // Returns only whether the response succeeded; the body is ignored.
        return response.isSuccessful()
    }

    private suspend fun runFetchWithOrderType(source: FormSource, ts: Long): Any? {
        val router = source.apiClient.value
        val resolver = source.hostResolver.value
        val url = String.format(FormEndpoint.config.urlTemplate, ts)
        val resolved = (resolver as HostResolverImpl).process(url)
        val request = Request2(OrderType, resolved, headers = FormEndpoint.config.headers)
        val response = router.executeWithRetry(request, 0)
        return runCatching {
            runCatching { GsonHelper.gson.fromJson<Any?>(response.body, ElementSource().type) }
                .onFailure { AppLog.error(GsonHelper.INSTANCE, it) }
                .getOrNull()
        }.getOrNull()
    }

    private suspend fun runFetchWithLazyPair(source: LazyPair, ts: Long): Any? {
        val router = source.apiClient.value
        val resolver = source.hostResolver.value
        val url = String.format(LazyPairEndpoint.config.urlTemplate, ts)
        val resolved = (resolver as HostResolverImpl).process(url)
        val request = Request2(OrderType, resolved, headers = LazyPairEndpoint.config.headers)
        val response = router.executeWithRetry(request, 0)
        return runCatching {
            runCatching { GsonHelper.gson.fromJson<Any?>(response.body, LazyPairResponseType().type) }
                .onFailure { AppLog.error(GsonHelper.INSTANCE, it) }
                .getOrNull()
        }.getOrNull()
    }

    private suspend fun runFetchPageDependencies(source: PageDependencies, ts: Long): Any? {
        // The prefix fills the first placeholder of the template and ts the second, so the
        // template needs both in that order.
        val prefix = source.prefixProvider.value.prefix()
        val router = source.apiClient.value
        val resolver = source.hostResolver.value
        val url = String.format(PageEndpoint.config.urlTemplate, prefix, ts)
        val resolved = (resolver as HostResolverImpl).process(url)
        val request = Request2(OrderType, resolved, headers = PageEndpoint.config.headers)
        val response = router.executeWithRetry(request, 0)
        return runCatching {
            runCatching { GsonHelper.gson.fromJson<Any?>(response.body, PageResponseType().type) }
                .onFailure { AppLog.error(GsonHelper.INSTANCE, it) }
                .getOrNull()
        }.getOrNull()
    }

    private suspend fun runFetchWithInfo(source: InfoSource, ts: Long): Any? {
        val router = source.apiClient.value
        val resolver = source.hostResolver.value
        val url = String.format(InfoEndpoint.config.urlTemplate, ts)
        val resolved = (resolver as HostResolverImpl).process(url)
        val request = Request2(OrderType, resolved, headers = InfoEndpoint.config.headers)
        val response = router.executeWithRetry(request, 0)
        return runCatching {
            runCatching { GsonHelper.gson.fromJson<Any?>(response.body, InfoResponseType().type) }
                .onFailure { AppLog.error(GsonHelper.INSTANCE, it) }
                .getOrNull()
        }.getOrNull()
    }

    private suspend fun runTrackOrder(repo: OrderRepository, id: Long, transform: ((TrackOrder?) -> TrackOrder?)?): Any? {
        val order = repo.tripApi.fetchTripOrder(id)
        // A null transform keeps the fetched order as is; a transform may also replace it or
        // return null.
        val result = if (transform != null) transform(order) else order
        // A null result skips saving, so the stored order is only ever overwritten with a non-null
        // value.
        if (result == null) return null
        repo.saveTrackOrder(id, result)
        return result
    }

    private suspend fun runTicketMessages(vm: OrderViewModel2, arg: String) {
        // The messages are fetched before the profile is read, so a failure in either call leaves
        // entryResult unchanged.
        val id = vm.orderState.orderId()
        val entry = vm.orderRepository.fetchTicketMessages(id, arg)
        val profile = firstValue(vm.userRepository.userFlow())
        val text = profile?.let { profileDetails(it) }?.text
        // true when the profile has no usable text
        val isBlank = text.isNullOrBlank()
        // Publishes the messages paired with the blank flag; a missing profile or missing details
        // also counts as blank.
        vm.entryResult.setValue(Pair(entry, isBlank))
    }
}

// Case 8's reads under the names it uses: the repository's own fetch and save of a tracked order.
private val OrderRepository.tripApi get() = this
private suspend fun OrderRepository.fetchTripOrder(id: Long) = fetchStatusById(id)
private suspend fun OrderRepository.saveTrackOrder(id: Long, order: TrackOrder) = saveTripDetails(id, order)

/*
 * Case 7's names, in their plainest form (nothing in the tree holds them; nothing builds case 7): a model
 * whose order's ticket messages are fetched for an argument and published with whether the rider's profile details
 * have no text; the profile is the user flow's first value.
 */
interface TicketMessagesModel {
    val orderState: OrderState
    val orderRepository: TicketSource
    val userRepository: UserSource
    val entryResult: androidx.lifecycle.MutableLiveData<Pair<Any?, Boolean>>

    fun interface OrderState {
        fun orderId(): Long
    }

    fun interface TicketSource {
        suspend fun fetchTicketMessages(orderId: Long, arg: String): Any?
    }

    fun interface UserSource {
        fun userFlow(): kotlinx.coroutines.flow.Flow<UserProfile?>
    }

    interface UserProfile {
        val details: ProfileDetails?
    }

    class ProfileDetails(val text: String?)
}

private suspend fun firstValue(flow: kotlinx.coroutines.flow.Flow<OrderViewModel2.UserProfile?>) = flow.first()
private fun profileDetails(profile: OrderViewModel2.UserProfile) = profile.details

/*
 * Cases 0, 1, 3-6's names, in their plainest form (nothing builds those cases): each source hands the app's
 * network router and host resolver (LazyPair's two lazies and PageDependencies' api and resolver read as those; the
 * page's prefix is PageLoadJob's base URL and its template PageLoadJob's), each fetch a GET (OrderType) of an
 * endpoint's URL template on the resolved host, its body read as plain JSON. The templates are paths of our own (the
 * first commit names none), the info fetch is InfoEndpoint's path; the replacement serves none of them.
 */
interface EndpointSources {
    val apiClient: Lazy<NetworkRouter>
    val hostResolver: Lazy<*>
}

interface ServiceProvider2 {
    fun client(): NetworkRouter
    fun resolver(): Any?
}

class UrlTemplate(val urlTemplate: String, val headers: Map<String, String> = emptyMap())

object TemplateEndpoints {
    object Locator { val config = UrlTemplate("api/v1/services/locator") }
    object Provider { val config = UrlTemplate("api/v1/services/provider/%d") }
    object Form { val config = UrlTemplate("api/v1/forms/%d") }
    object LazyPairs { val config = UrlTemplate("api/v1/pairs/%d") }
    object Page { val config = UrlTemplate(Endpoints.page.urlFormat, Endpoints.page.headers) }
}

class JsonTreeToken : com.google.gson.reflect.TypeToken<Any>()

private val OrderType = HttpMethod.GET
private val InfoEndpoint.config get() = UrlTemplate(ENDPOINT.path, ENDPOINT.headers)
private suspend fun HostResolverImpl.process(url: String) = queryHostCandidate(url)
@Suppress("UNCHECKED_CAST")
private val LazyPair.apiClient get() = firstLazy as Lazy<NetworkRouter>
private val LazyPair.hostResolver get() = secondLazy
private val PageDependencies.prefixProvider get() = settings
private val PageDependencies.apiClient get() = api
private val PageDependencies.hostResolver get() = resolver
private fun PageSettings.prefix() = baseUrl()
