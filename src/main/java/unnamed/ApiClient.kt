/*
 * Calls one of several backend or local services and turns their answers into Success or Failure
 * results. The variant picked at construction decides which provider builds the single lazily held
 * dependency, and each method casts that dependency to the service type it needs. Every suspend
 * call goes through CoroutineLauncher.withContext, on Dispatchers.IO or on the dependency's own
 * dispatcher, with a request block built from the service and the arguments. Nullable response
 * fields are replaced with defaults before domain objects are built, so callers get fully
 * populated values or a Failure.
 */
package unnamed

import unnamed.LazyFactory as LazyValues
import unnamed.DependencyLookup as RepositoryProviders
import unnamed.DependencyLookup as ServiceProviders
import unnamed.DependencyLookup as DataSourceProviders
import unnamed.DependencyLookup as ApiProviders
import unnamed.DependencyLookup as ClientProviders
import unnamed.DependencyLookup as StoreProviders
import unnamed.DependencyLookup as ManagerProviders
import unnamed.DependencyLookup as RemoteProviders
import unnamed.DependencyLookup as NetworkProviders
import unnamed.DependencyLookup as GatewayProviders
import unnamed.DependencyLookup as DefaultProviders
import unnamed.LocationSource as DependencyScope
import com.priravik.priravik.struct.SuccessMessageResponse as ProblemMonitor
import kotlinx.coroutines.Dispatchers
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.IntentSender
import com.priravik.domain.model.tickets.mappers.toDomainModel
import unnamed.ContactsRepository
import unnamed.TicketApi as TicketsService
import unnamed.TicketListAnswer as TicketsResponse
import unnamed.PushMessageEntity
import unnamed.AnalyticsEvent

// The variant picks the dependency resolved lazily below and the branch taken by the shared methods.
class ApiClient {
    /**
     * Only fetchTickets, submitRating and fetchResource branch on this value; every other method
     * uses the dependency whatever the variant is.
     */
    val variant: Int
    /**
     * Read through value at call time, so no provider lookup happens until a method first needs
     * it; if the held object is not the type a method casts to, that cast throws
     * ClassCastException.
     */
    val dependency: Lazy<*>

    /**
     * Each value from 2 to 17 maps to one provider type and selector pair; any other value,
     * including 0 and 1, falls through to the default provider.
     */
    constructor(scope: DependencyScope, variant: Int) {
        this.variant = variant
        dependency = when (variant) {
            2 -> LazyValues.create(RepositoryProviders(scope, 5))
            3 -> LazyValues.create(RepositoryProviders(scope, 26))
            4 -> LazyValues.create(ServiceProviders(scope, 19))
            5 -> LazyValues.create(DataSourceProviders(scope, 5))
            6 -> LazyValues.create(DataSourceProviders(scope, 17))
            7 -> LazyValues.create(DataSourceProviders(scope, 28))
            8 -> LazyValues.create(ApiProviders(scope, 7))
            9 -> LazyValues.create(ApiProviders(scope, 23))
            10 -> LazyValues.create(ClientProviders(scope, 15))
            11 -> LazyValues.create(StoreProviders(scope, 16))
            12 -> LazyValues.create(ManagerProviders(scope, 11))
            13 -> LazyValues.create(RemoteProviders(scope, 0))
            14 -> LazyValues.create(RemoteProviders(scope, 21))
            15 -> LazyValues.create(RemoteProviders(scope, 27))
            16 -> LazyValues.create(NetworkProviders(scope, 21))
            17 -> LazyValues.create(GatewayProviders(scope, 5))
            else -> LazyValues.create(DefaultProviders(scope, 27))
        }
    }

    /**
     * Sets the variant to 0, so every variant-switched method takes its else branch against a
     * dependency built from the Android context.
     */
    constructor(context: Context) {
        variant = 0
        dependency = LazyValues.create(ContextProviders(context, 0))
    }

    /**
     * Variant 2 runs a block on the repository's dispatcher and returns Unit. Any other variant
     * returns Success with the mapped tickets only when the response is non-null, success is
     * exactly true and tickets is non-null; for example, success = false gives Failure(null) even
     * when tickets are present.
     */
    suspend fun fetchTickets(): Any {
        return when (variant) {
            2 -> {
                val store = dependency.value as ContactsRepository
                CoroutineLauncher.withContext(store.dispatcher, StoreBlocks(store, null, 24))
                Unit
            }
            else -> {
                val service = dependency.value as TicketsService
                // The result is cast to a nullable type, so a null answer reaches the
                // Failure(null) fallback instead of throwing.
                val response = CoroutineLauncher.withContext(Dispatchers.IO, ActionRequestBlocks(service, -1L, null)) as TicketsResponse?
                response?.takeIf { it.success == true }
                    ?.tickets
                    ?.toMutableList()
                    ?.map { it.toDomainModel() }
                    ?.let { Success(it) }
                    ?: Failure(null)
            }
        }
    }

    /**
     * Both branches return Success(Unit) only when success is exactly true; any other answer
     * becomes a Failure that carries the server's message.
     */
    suspend fun submitRating(rating: Long, comment: String?): CalculationResult {
        return when (variant) {
            16 -> {
                val service = dependency.value as FeedbackService
                // This branch casts the answer as non-null and passes the comment through
                // unchanged, null included.
                val result = CoroutineLauncher.withContext(Dispatchers.IO, ActionRequestBlocks(service, rating, comment, null, 0)) as ProblemMonitor
                if (result.success == true)
                    Success(Unit)
                else Failure(Exception(result.message))
            }
            else -> {
                val service = dependency.value as ReviewService
                // The review request takes a non-null text, so a missing comment is sent as an
                // empty string.
                val text = comment ?: ""
                val result = CoroutineLauncher.withContext(Dispatchers.IO, ActionRequestBlocks(service, rating, text, null, 4)) as ProblemMonitor?
                if (result?.success == true)
                    Success(Unit)
                else Failure(Throwable(result?.message))
            }
        }
    }

    /**
     * The variant picks the meaning of the key: a session lookup for 6, a stored record for 8 and
     * a file ID for every other variant.
     */
    suspend fun fetchResource(key: String): CalculationResult {
        return when (variant) {
            6 -> {
                val repository = dependency.value as SessionRepository
                val response = CoroutineLauncher.withContext(repository.dispatcher, RequestBlocks(repository, key, null, 12)) as SessionResponse?
                if (response == null) {
                    Failure(Exception("Session is null"))
                } else {
                    val sessionId = response.id ?: ""
                    val sessionKey = response.key ?: ""
                    val user = response.user
                    val title = user?.title ?: ""
                    val subtitle = user?.subtitle ?: ""
                    Success(Session(sessionId, sessionKey, SessionUser(title, subtitle)))
                }
            }
            8 -> {
                val store = dependency.value as ContactsRepository
                val dto = CoroutineLauncher.withContext(store.dispatcher, LookupBlocks(store, key, null, 1)) as PushMessageEntity?
                val record = if (dto != null) RecordMapping.toDomain(dto) else null
                if (record != null) Success(record) else Failure(null)
            }
            else -> {
                // Empty or whitespace-only keys fail before dependency.value is read, so no
                // repository is created for them.
                if (key.isBlank()) return Failure(Exception("no file ID"))

                val repository = dependency.value as FileRepository
                val result = CoroutineLauncher.withContext(repository.dispatcher, RequestBlocks(repository, key, null, 28)) as String?
                if (result != null && !result.isBlank()) Success(result)
                else Failure(null)
            }
        }
    }

    /**
     * A null list from the repository gives an empty list rather than an error; otherwise each
     * item maps one to one, in order.
     */
    suspend fun fetchItems(page: Map<String, Any?>): List<CarrierPrice> {
        val repository = dependency.value as ContentRepository
        val results = CoroutineLauncher.withContext(Dispatchers.IO, RequestBlocks(repository, page, null, 4)) as List<ContentItemDto>?
            ?: return emptyList()
        return results.map { ContentMapping.toDomain(it) }
    }

    fun getAddresses(): List<Any?> {
        val addresses = (dependency.value as AddressStore).addresses.value
        return addresses.map { CoroutineLauncher.toDomain(it) }
    }

    /**
     * A null response gives Failure(null); otherwise a missing id becomes -1, missing strings
     * become empty, and each flag is true only when exactly true. For example, extra with enabled
     * = null and active = true maps to enabled false and active true, while a missing extra stays
     * null.
     */
    suspend fun fetchTripInfo(id: Int): CalculationResult {
        val source = dependency.value as TripInfoSource
        val response = CoroutineLauncher.withContext(source.dispatcher, IdRequestBlocks(source, id, null)) as TripInfoResponse?
            ?: return Failure(null)

        val tripId = response.id ?: -1
        val title = response.title ?: ""
        val description = response.description ?: ""
        val image = response.image ?: ""
        val extraResponse = response.extra
        val extra = if (extraResponse != null) {
            val extraTitle = extraResponse.title ?: ""
            val url = extraResponse.url ?: ""
            val enabled = extraResponse.enabled == true
            val active = extraResponse.active == true
            val text = extraResponse.text ?: ""
            TripExtra(extraTitle, url, text, enabled, active)
        } else {
            null
        }
        return Success(TripInfo(tripId, title, description, image, extra))
    }

    suspend fun cancelBooking(booking: BookingRef): CalculationResult {
        val service = dependency.value as BookingService
        val bookingId = booking.id
        val result = CoroutineLauncher.withContext(Dispatchers.IO, IdRequestBlocks(bookingId, service, null)) as ProblemMonitor

        // Only success exactly true counts; anything else wraps the server message, possibly null,
        // in a RuntimeException.
        if (result.success == true) return Success(Unit)
        return Failure(RuntimeException(result.message))
    }

    suspend fun updateTripStatus(tripId: Long?, newStatus: Int?, comment: String?): CalculationResult {
        // A missing trip id or status fails at once, before the service is created or any request
        // is sent.
        if (tripId == null || newStatus == null) return Failure(null)

        val service = dependency.value as TripStatusService
        val result = CoroutineLauncher.withContext(Dispatchers.IO, StatusRequestBlocks(service, newStatus, comment, tripId, null)) as ProblemMonitor?

        return if (result?.success == true)
            // On success this returns Success(null), not Success(Unit) as submitRating and
            // cancelBooking do.
            Success(null)
        else Failure(Exception(result?.message))
    }

    /**
     * The two known launch failures get fixed labels. Any other exception is described as its
     * simple class name, message and cause, joined by the "||" and "|||" separators; for example,
     * an IllegalStateException("x") with no cause gives "IllegalStateException || x ||| null".
     */
    fun reportLaunchError(error: Exception) {
        val errorDescription = when (error) {
            is ActivityNotFoundException -> "ActivityLauncher.ActivityNotFoundException"
            is IntentSender.SendIntentException -> "ActivityLauncher.SendIntentException"
            else -> "${error::class.java.kotlin.simpleName} || ${error.message} ||| ${error.cause}"
        }
        val log = AnalyticsEvent("launchActivity.error", mapOf("errorDescription" to errorDescription))
        // The tracker returns the events for this log, which are paired with the Main dispatcher
        // and then launched with the shared error and collect callbacks.
        val events = (dependency.value as AnalyticsTracker).track(log)
        val dispatcher = kotlinx.coroutines.Dispatchers.Main
        val eventsOnDispatcher = EventFlow(events, dispatcher)
        FlowLauncher.launch(EventFlow(eventsOnDispatcher, LaunchCallbacks.onError, 2), LaunchCallbacks.collector)
    }

    // inferred: FeedBackViewModel.addClick's screen goes to the feedback screen's navigation.
    fun postDefault(screen: OnHelpMainApiHelperDisc) = OnHelpMainApiHelperDisc.screens.postValue(screen)
}
