/*
 * The members of ApiClient that nothing in the tree calls (getAddresses, fetchTripInfo(Int),
 * cancelBooking, updateTripStatus, reportLaunchError) and whose service and result types stand
 * nowhere in the tree (a feature outside the first commit), moved here verbatim (18:00 DECISION 2);
 * (fetchItems and submitRating are back in ApiClient; cancelBooking and updateTripStatus too, s19/infra-a2.)
 * Left out of the build (see the README's list of pending files).
 */
package unnamed

import com.priravik.priravik.struct.SuccessMessageResponse as ProblemMonitor
import kotlinx.coroutines.Dispatchers
import android.content.ActivityNotFoundException
import android.content.IntentSender

// class ApiClient: (fetchResource's cases 6 and 8 follow the members: no file builds ApiClient with variant 6 or 8)
    fun getAddresses(): List<Any?> {
        val addresses = (dependency.value as AddressStore).addresses.value as List<AddressEntity>
        return addresses.map { CoroutineLauncher.toDomain(it) }
    }

    suspend fun fetchTripInfo(id: Int): CalculationResult {
        val source = dependency.value as TripInfoSource
        val response = CoroutineLauncher.withContext(source.dispatcher, IdRequestBlocks(source, id, null)) as TripInfoResponse?
            ?: return Failure(null)

        // Missing fields become -1 or empty strings, so a partial response still succeeds.
        val tripId = response.id ?: -1
        val title = response.title ?: ""
        val description = response.description ?: ""
        val image = response.image ?: ""
        val extraResponse = response.extra
        val extra = if (extraResponse != null) {
            val extraTitle = extraResponse.title ?: ""
            val url = extraResponse.url ?: ""
            // The flags are true only when the response says true explicitly; null counts as
            // false.
            val enabled = extraResponse.enabled == true
            val active = extraResponse.active == true
            val text = extraResponse.text ?: ""
            TripExtra(extraTitle, url, text, enabled, active)
        } else {
            null
        }
        return Success(TripInfo(tripId, title, description, image, extra))
    }

    fun reportLaunchError(error: Exception) {
        // The two launch exceptions get fixed labels; any other is described as class name,
        // message and cause, separated by "||" and "|||".
        val errorDescription = when (error) {
            is ActivityNotFoundException -> "ActivityLauncher.ActivityNotFoundException"
            is IntentSender.SendIntentException -> "ActivityLauncher.SendIntentException"
            else -> "${error::class.java.kotlin.simpleName} || ${error.message} ||| ${error.cause}"
        }
        val log = Analytics2("launchActivity.error", mapOf("errorDescription" to errorDescription))
        val events = (dependency.value as AnalyticsTracker).track(log)
        val dispatcher = kotlinx.coroutines.Dispatchers.Main
        // The tracked events are collected on the main dispatcher, and errors go to the shared
        // error callback.
        val eventsOnDispatcher = EventFlow(events, dispatcher)
        FlowLauncher.launch(EventFlow(eventsOnDispatcher, LaunchCallbacks.onError, 2), LaunchCallbacks.collector)
    }
            6 -> {
                val repository = dependency.value as SessionRepository
                val response = CoroutineLauncher.withContext(repository.dispatcher, RequestBlocks(repository, key, null, 12)) as SessionResponse?
                if (response == null) {
                    Failure(Exception("Session is null"))
                } else {
                    // Missing session fields become empty strings; a missing user gives an empty
                    // title and subtitle.
                    val sessionId = response.id ?: ""
                    val sessionKey = response.key ?: ""
                    val user = response.user
                    val title = user?.title ?: ""
                    val subtitle = user?.subtitle ?: ""
                    Success(Session(sessionId, sessionKey, SessionUser(title, subtitle)))
                }
            }
            8 -> {
                val store = dependency.value as TicketStore
                val dto = CoroutineLauncher.withContext(store.dispatcher, LookupBlocks(store, key, null, 1)) as RecordDto?
                val record = if (dto != null) RecordMapping.toDomain(dto) else null
                // Fails both when the lookup returns nothing and when the mapping yields null.
                if (record != null) Success(record) else Failure(null)
            }

// (s7-misc) the Context constructor: nothing builds ApiClient from a Context; ContextProviders stands nowhere
    /**
     * Variant 0 makes every variant-switched method take its else branch.
     */
    constructor(context: Context) {
        variant = 0
        dependency = LazyValues.create(ContextProviders(context, 0))
    }
