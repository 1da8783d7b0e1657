/*
 * Publishes the saved favourites (Template) paired with the current trip id, and exposes loading flags, a
 * cache-empty flag and one-shot events to observers. At construction, the login data and the
 * cached "Favorites" entry decide what is published at once and whether a background load starts.
 * Later, refreshFavorites reloads only when no earlier load is still active. Values are set
 * directly on the main thread and posted from any other thread.
 */
package unnamed

import kotlinx.coroutines.Job
import android.os.Looper
import kotlinx.coroutines.launch
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import unnamed.OrderFlowViewModel as Navigator

class RefreshViewModel(
    val repository: TripLogger,
    val favoritesLocalSource: LoginApiService,
    val locationProvider: OrderStateStore,
    val userSession: Navigator,
    val suggestAddressController: SuggestAddressController,
    val credentialsStore: CredentialsStore,
    val stringResolver: LocalizedStringResolver,
    val legacyLoginData: LegacyLoginDataHolder,
    val dispatchers: CoroutineDispatchers
) : BaseCoroutine() {
    /**
     * Latest refresh load, started only by refreshFavorites; while it is active, further refresh
     * calls do nothing.
     */
    var refreshJob: Job? = null
    val favoritesLoadingMutable = FlowLiveData<Boolean>()
    val favoritesLoading: LiveData<Boolean> = favoritesLoadingMutable
    val dispatcherHolder = dispatchers.observe().asLiveData()
    val statusMutable = FlowLiveData<Any?>()
    val status: LiveData<Any?> = statusMutable
    val tripsLoadingMutable = FlowLiveData<Boolean>()
    val tripsLoading: LiveData<Boolean> = tripsLoadingMutable
    val pendingTripsMutable = EventSubject<Unit?>(0)
    val pendingTrips: EventSubject<Unit?> = pendingTripsMutable
    val tripIdMutable = FlowLiveData<Pair<List<Template>, Int?>>()
    val tripId: LiveData<Pair<List<Template>, Int?>> = tripIdMutable
    val cacheEmptyMutable = FlowLiveData<Boolean>()
    val cacheEmpty: LiveData<Boolean> = cacheEmptyMutable
    val navigationEventMutable = EventSubject<Unit?>(0)
    val navigationEvent: EventSubject<Unit?> = navigationEventMutable
    val messageEventMutable = EventSubject<String?>(0)
    val messageEvent: EventSubject<String?> = messageEventMutable
    val errorEventMutable = EventSubject<Unit?>(0)
    val errorEvent: EventSubject<Unit?> = errorEventMutable
    /**
     * Load started at construction when the user is authorized but the Favorites cache is missing
     * or empty; refreshFavorites does nothing while it is active.
     */
    var initJob: Job? = null

    init {
        // Both loading flags start equal to this result, so a signed-out user sees false for both.
        val isAuthorized = BundleUtils.isAuthorized(legacyLoginData.loginData)
        favoritesLoadingMutable.postValue(isAuthorized)
        if (Looper.getMainLooper().isCurrentThread) {
            tripsLoadingMutable.value = isAuthorized
        } else {
            tripsLoadingMutable.postValue(isAuthorized)
        }
        if (isAuthorized) {
            @Suppress("UNCHECKED_CAST")
            (repository.get("Favorites") as List<Template>?)?.takeIf {
                it.isNotEmpty()
            }?.let {
                // set directly on the main thread, post otherwise
                if (Looper.getMainLooper().isCurrentThread) {
                    cacheEmptyMutable.value = false
                } else {
                    cacheEmptyMutable.postValue(false)
                }
                tripsLoadingMutable.postValue(true)
                val cached = it to getTripId()
                if (Looper.getMainLooper().isCurrentThread) {
                    tripIdMutable.value = cached
                } else {
                    tripIdMutable.postValue(cached)
                }
            } ?: run {
                // With no usable cache, the code publishes an empty cache and trips not loading,
                // then starts the background load in initJob.
                if (Looper.getMainLooper().isCurrentThread) {
                    cacheEmptyMutable.value = true
                } else {
                    cacheEmptyMutable.postValue(true)
                }
                if (Looper.getMainLooper().isCurrentThread) {
                    tripsLoadingMutable.value = false
                } else {
                    tripsLoadingMutable.postValue(false)
                }
                initJob = CoroutineLauncher.launchDefault(
                    this,
                    null,
                    null,
                    RefreshSuspendLambda(
                        this,
                        null,
                        0
                    ),
                    3
                )
            }
        } else {
            // Signed-out users get an empty list with the trip id and cacheEmpty false, and no
            // load is started.
            if (Looper.getMainLooper().isCurrentThread) {
                cacheEmptyMutable.value = false
            } else {
                cacheEmptyMutable.postValue(false)
            }
            val empty = emptyList<Template>() to getTripId()
            if (Looper.getMainLooper().isCurrentThread) {
                tripIdMutable.value = empty
            } else {
                tripIdMutable.postValue(empty)
            }
        }

        // Launched on every construction, whatever the authorization and cache state.
        AndroidUtils.buildFlowWithDefaults(
            dispatchers,
            this,
            null,
            StartupTaskLambda(
                this,
                null,
                10
            ),
            10
        )
    }

    /**
     * Null when the signed-in user has no city.
     */
    fun getTripId(): Int? {
        return credentialsStore.getCredentials().location?.id
    }

    /** RefreshSuspendLambda's names for the first load's flag (cacheEmpty), the trips flag it enables, the published pair and its key. */
    val isLoading get() = cacheEmptyMutable
    val isButtonEnabled get() = tripsLoadingMutable
    val result get() = tripIdMutable
    fun currentKey() = getTripId()

    // FavoritesFragment's view model (FavoritesViewModel) under the names the screen reads:
    // the signed-in flag picks the list or the sign-in prompt (FavoritesChangeObserver 0), the published
    // templates fill the list (1), the trips flag enables the pull to refresh (2), cacheEmpty is the first
    // load's shimmer (FavoritesFragmentActions 4), status the placeholder picture's path (set by nothing).
    val favoritesState get() = favoritesLoading
    val errorState get() = tripId
    val loadingState get() = tripsLoading
    val openPanelEvent get() = cacheEmpty
    val language get() = status
    val openLinkEvent get() = pendingTrips
    val openRideEvent get() = messageEvent
    val openAddressEvent get() = navigationEvent
    val deleteRideEvent get() = errorEvent

    /** The app's tracker and build facts (the user id) the clear-history tap reads (ClickHandler 20); set by its builder, ScreenViewModelFactory 210. */
    lateinit var tracker: AnalyticsTracker
    lateinit var session: AppInfoProvider

    /** The offline banner's flag (FavoritesChangeObserver 3): nothing in the tree sets it. */
    val refreshEnabledState = FlowLiveData<Boolean>()

    /** The point picked for a favourite on the position panel: (favourite id, route position); no screen reads it yet. */
    val specifiedPosition = FlowLiveData<Pair<Long, Int>>()

    /**
     * A tapped favourite goes into the order (userSession, the order panel's OrderFlowViewModel) through the
     * first commit's favoritesSyncJob: a saved address at the point the order asks for next, a saved trip
     * refills the draft; then the order tab opens (openAddressEvent: FavoritesFragmentActions 7).
     */
    fun useFavorite(template: Template) {
        launch {
            favoritesSyncJob(template.id ?: -1L, false, userSession.selectedPointIndex())
            navigationEventMutable.value = Unit
        }
    }

    fun specifyPosition(favoriteId: Long, position: Int) = specifiedPosition.postValue(Pair(favoriteId, position))

    /**
     * The clear-history dialog's Yes: the addresses from history (the published templates of type 2, the
     * group whose header holds the button) are deleted through TemplateDel (RefreshSuspendLambda 1, checkSuccess), then
     * the list is read again and the answer's message shows.
     */
    fun clearHistory() {
        launch { RefreshSuspendLambda(this@RefreshViewModel, null, 1).invoke(null) }
    }

    /** checkSuccess's names (RefreshSuspendLambda 1): the list read again, and the message the snackbar shows (FavoritesFragmentActions 6). */
    fun reload() = refreshFavorites()
    val errorMessage get() = messageEventMutable

    fun refreshFavorites(): Unit {
        // Example: if this is called while initJob is still loading, it returns at once. Once both
        // jobs are null or finished, it re-posts the loading flags and, if the user is authorized,
        // starts a variant 2 load.
        if (initJob?.isActive != true) {
            if (refreshJob?.isActive != true) {
                val authorized = BundleUtils.isAuthorized(this.legacyLoginData.loginData)
                favoritesLoadingMutable.postValue(authorized)
                tripsLoadingMutable.postValue(authorized)
                if (authorized) {
                    refreshJob = CoroutineLauncher.launchDefault(
                        this,
                        null,
                        null,
                        RefreshSuspendLambda(
                            this,
                            null,
                            2
                        ),
                        3
                    )
                }
            }
        }
    }
}
