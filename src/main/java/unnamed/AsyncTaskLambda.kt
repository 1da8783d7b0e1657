/*
 * Runs one of many numbered background tasks. invoke picks a routine by task id, and that routine
 * casts the untyped constructor arguments to the types it needs. It then drives view models,
 * repositories, DAOs or network routers. Each routine returns Any?: usually Unit, sometimes a
 * Boolean, a parsed response or a loaded value. Most results reach the UI through LiveData posts,
 * event channels or callbacks rather than through that return value. Several routines switch to
 * Dispatchers.IO with withContext, and some cancel the caller's scope when there is nothing to
 * show. Below the class sit the small interfaces, endpoint objects and one-line adapters the
 * routines call.
 */
package unnamed

import unnamed.OrderFlowViewModel
import com.google.gson.Gson
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.WriterScope
import unnamed.OrderStatus as Ride
import unnamed.CallbackRequestResult as CallbackResult
import unnamed.TimeoutProvider
import unnamed.RideDetailsEntry as TripDetails
import androidx.room.util.performSuspending
import kotlinx.coroutines.flow.launchIn
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import com.google.firebase.auth.FirebaseAuthException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Runs one of several background tasks, selected by [taskId].
 * The captured values of the selected task are held in [arg0]..[arg4].
 */
class AsyncTaskLambda(
    private val taskId: Int,
    private val arg0: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
) {
    /**
     * Ids 0, 1 and 3 to 17 each map to one routine; every other id, 2 included, falls through to
     * openRideDetails.
     */
    suspend operator fun invoke(scope: CoroutineScope): Any? = when (taskId) {
        0 -> loadFromApi()
        1 -> pollNearby(scope)
        3 -> shouldShowWaitingPanel()
        4 -> refreshRideInfo()
        5 -> performCallbackRequest()
        6 -> requestUpload()
        7 -> signIn(scope)
        8 -> syncFavorites(scope)
        9 -> syncTripsInBackground(scope)
        10 -> verifyAndSaveProfile(scope)
        11 -> updateRideStatus()
        12 -> sendChatMessages()
        13 -> loadTariffs()
        14 -> renderImage()
        15 -> openSupport()
        16 -> loadSavedTariffs()
        17 -> applyRideMessages()
        else -> openRideDetails(scope)
    }

    /**
     * Hands arg1 to arg3 as nullable Ints and arg4 as a nullable String to the holder's api and
     * returns whatever load returns.
     */
    private suspend fun loadFromApi(): Any? =
        (arg0 as RestApiHolder).api.load(arg1 as Int?, arg2 as Int?, arg3 as Int?, arg4 as String?)

    // Refreshes the nearby data until the scope is cancelled.
    private suspend fun pollNearby(scope: CoroutineScope): Any? {
        // arg0 and arg1 are not read here; the loop re-reads the view model's tariffIds and
        // interval on every pass, so changes take effect on the next refresh.
        val viewModel = arg2 as NearbyViewModel
        while (scope.isActive) {
            val target = viewModel.nearby
            target.postValue(viewModel.repository.fetch(arg3 as Double?, arg4 as Double?, viewModel.tariffIds))
            // The interval is in seconds and defaults to 10 when the config has no value; a config
            // value of 30 gives a 30,000 ms pause.
            val seconds = viewModel.config.getValue(ConfigKey.REFRESH_INTERVAL) as Long? ?: 10L
            delay(TimeUnit.SECONDS.toMillis(seconds))
        }
        // Only reached once the scope stops being active, because the loop has no other exit.
        return Unit
    }

    private suspend fun shouldShowWaitingPanel(): Any? {
        val checker = arg3 as WaitingPanelChecker
        // arg2 is the order id. A missing order or one that is not an OrderStatus leaves ride
        // null, and the result then stays false.
        val order = checker.orders.findById(arg2 as Long)
        val ride = order?.let { runCatching { it as? Ride }.getOrNull() }
        // Any failure to parse the panel config yields null instead of throwing, and a null value
        // keeps the panel hidden.
        val panelValues = runCatching {
            Gson().fromJson<TimeoutProvider>(
                toJsonSource(checker.config.getString("VALUES_FOR_WAITING_PANEL")),
                WaitingPanelValuesType().type,
            )
        }.getOrNull()
        val serviceType = ride?.getServiceType() ?: ""
        // Takes only the first emission of the settings updates; if none arrives, serverTime stays
        // null.
        val serverTime = checker.settings.updates().firstOrNull()?.let { toServerTime(it) }
        var result = false
        if (ride?.isWaiting() == true) {
            // All four conditions must hold: the ride is waiting, not confirmed, of service type
            // TAXI or CAR, and the panel values parsed.
            if (ride.isConfirmed() != true &&
                (serviceType == "TAXI" || serviceType == "CAR") &&
                panelValues != null
            ) {
                // The scheduled time is in seconds and is scaled to ms before the server time is
                // subtracted. Time 1000 gives 1,000,000 ms; with a server time of 1,000,500 ms the
                // difference is -500, so the panel shows. A missing server time subtracts 0.
                if (ride.getScheduledTime() * 1000L - (serverTime?.let { toMillis(it) } ?: 0L) <= 0L) {
                    result = true
                }
            }
        }
        return result
    }

    private suspend fun refreshRideInfo(): Any? {
        val ride = arg4 as Ride
        val viewModel = arg1 as RideInfoViewModel
        // Does nothing unless a load is in progress. Checking the flag first keeps the routine
        // from fetching again once loading has finished.
        if (viewModel.loading.value != true) return Unit
        // A null arg2 means load now. Any other value takes the retry path, which waits 5 s, hands
        // over to retry and returns without clearing the loading or refreshing flags.
        if (arg2 == null) {
            // Connectivity decides which LiveData is filled: online info when connected, offline
            // info when not.
            if (isNetworkAvailable(viewModel.app)) {
                val target = viewModel.onlineInfo
                target.postValue(viewModel.loadOnline(ride))
            } else {
                val target = viewModel.offlineInfo
                target.postValue(viewModel.loadOffline(ride))
            }
        } else {
            delay(5000L)
            viewModel.retry(arg3 as Context, ride)
            return Unit
        }
        // Both flags are cleared only after a fetch has been posted, so observers see the data
        // before loading ends.
        viewModel.loading.postValue(false)
        viewModel.refreshing.postValue(false)
        return Unit
    }

    suspend fun performCallbackRequest(): Any? {
        val repository = arg2 as CallbackRepository
        // Both dependencies are Lazy and are created on their first access here.
        val api = repository.api.value
        val method = HttpMethod.POST
        val url = repository.urlResolver.value.resolve(SupportEndpoints.callback.path)
        // The form keeps the order name, then phone; arg4 supplies the name and arg3 the phone.
        val form = linkedMapOf("name" to arg4 as String?, "phone" to arg3 as String?)
        @Suppress("UNCHECKED_CAST")
        val request = Request2(
            method,
            url,
            body = form,
            headers = SupportEndpoints.callback.headers,
        )
        // A failure in send is not caught here and propagates to the caller. Only reading and
        // parsing the body are guarded.
        val response = api.send(request, 0)
        val result = runCatching {
            val body = response.body
            // Parse errors are logged through GsonHelper before being turned into null.
            val parsed = runCatching { JsonHolder.gson.fromJson<CallbackResult>(body, CallbackResultType().type) }
            parsed.exceptionOrNull()?.let { GsonHelper.logError(it) }
            parsed.getOrNull()
        }.getOrNull()
        // Any unreadable or unparsable answer becomes a result with code 0, so callers always
        // receive a CallbackRequestResult.
        return result ?: CallbackResult(0)
    }

    private suspend fun requestUpload(): Any? {
        val repository = arg2 as UploadRepository
        val api = repository.api()
        val method = FileRequestMethod.DEFAULT
        val url = repository.urlResolver().resolve(FileEndpoints.upload.path)
        val query = mapOf("mimeType" to arg4 as String?, "name" to arg3 as String?)
        // The mime type and name travel as the request's third argument, and the call goes out
        // with 0 as its retry count.
        val response = api.send(Request2(method, url, query), 0)
        // Unlike the callback request, a failed read or parse returns null here rather than a
        // default object.
        return runCatching {
            val body = response.body
            val parsed = runCatching { JsonHolder.gson.fromJson<UploadInfo>(body, UploadInfoType().type) }
            parsed.exceptionOrNull()?.let { GsonHelper.logError(it) }
            parsed.getOrNull()
        }.getOrNull()
    }

    private suspend fun signIn(scope: CoroutineScope): Any? {
        val progress = (arg1 as FirebaseSignInModel).progress
        // LiveData.setValue may only be called on the main thread, so other threads use postValue.
        if (Looper.getMainLooper().isCurrentThread) {
            progress.setValue(0)
        } else {
            progress.postValue(0)
        }
        val viewModel = arg1
        // The sign-in itself runs on Dispatchers.IO. Its result is read as a token String, an
        // Exception, or anything else, which counts as no result.
        val result = withContext(Dispatchers.IO, SignInTask(arg2 as SignInParams, viewModel, null, 1))
        if (result is String) {
            // A fresh token is cached before finishSignIn, so a later expired-session failure can
            // fall back to it.
            AuthCache.token = result
            viewModel.finishSignIn(token = result)
        } else if (result is Exception) {
            scope.logError(result)
            val isAuthError = result is FirebaseAuthException
            val token = AuthCache.token
            // Only a FirebaseAuthException with code ERROR_SESSION_EXPIRED, while a non-empty
            // token is cached, reuses that token. Every other error clears all cached auth state.
            if (isAuthError &&
                result.errorCode == "ERROR_SESSION_EXPIRED" &&
                !token.isNullOrEmpty()
            ) {
                viewModel.finishSignIn(token = token)
            } else {
                AuthCache.user = null
                AuthCache.credential = null
                AuthCache.provider = null
                AuthCache.token = null
                val source = "Firebase".lowercase()
                val authException = if (isAuthError) result else null
                // A Firebase error reports its errorCode; any other exception reports its class's
                // simple name, for example IllegalStateException.
                val code = authException?.errorCode ?: result.javaClass.simpleName
                viewModel.authError = AuthError(source, code, result.message)
                // When shouldResume is true, sign-in restarts with the stored request instead of
                // reporting the error through the callback.
                if (viewModel.shouldResume()) {
                    viewModel.resumeSignIn(arg3 as Context, viewModel.signInRequest)
                } else {
                    (arg4 as AuthCallback).invoke(result)
                }
            }
        } else {
            (arg4 as AuthCallback).invoke(null)
        }
        // Returns Unit in every branch; outcomes are reported only through the view model or the
        // callback.
        return Unit
    }

    private suspend fun syncFavorites(scope: CoroutineScope): Any? {
        val favorites = arg3 as List<*>?
        val service = arg4 as LocalSyncService
        // Any exception inside the block is logged on the scope and turned into false.
        val result = runCatching {
            // A null list returns false without touching the database.
            if (favorites == null) {
                false
            } else {
                performSuspending(service.favoritesDao.database.db, false, true, FavoriteStatement(28))
                // Null items are dropped before insertion. The change is announced only when
                // insertAll returns a non-empty result.
                if (service.favoritesDao.insertAll(toFavoriteEntities(favorites)).isNotEmpty()) {
                    service.notifyChanged(SyncSection.Favorites)
                }
                true
            }
        }
        result.exceptionOrNull()?.let { scope.logError(it) }
        return result.getOrDefault(false)
    }

    suspend fun syncTripsInBackground(scope: CoroutineScope): Any? {
        val trips = arg3 as ArrayList<*>
        val service = arg4 as LocalSyncService
        val result = runCatching {
            // Unlike favorites, an empty trip list skips the database and still counts as success,
            // returning true.
            if (trips.isNotEmpty()) {
                performSuspending(service.tripsDao.database.db, false, true, TripStatement(21))
                if (service.tripsDao.insertAll(toTripEntities(trips)).isNotEmpty()) {
                    service.notifyChanged(SyncSection.Trips)
                }
            }
            true
        }
        result.exceptionOrNull()?.let { scope.logError(it) }
        return result.getOrDefault(false)
    }

    suspend fun verifyAndSaveProfile(scope: CoroutineScope): Any? {
        val form = arg3 as ProfileForm
        val service = arg4 as ProfileService
        val result = runCatching {
            // A null or blank name rejects the form, returning false with no local or remote
            // write.
            val profile = form.takeIf { !it.getName().isNullOrBlank() }
            if (profile == null) {
                false
            } else {
                val store = service.localStore()
                val data = toProfileData(profile)
                val dao = store.dao
                val entity = ProfileEntity(data.id, data.name, data.surname, data.phone, data.email, data.photo)
                // The local row is written before the remote update. If update then throws, the
                // local write stays in place and the routine returns false.
                performSuspending(dao.db, false, true, ProfileStatement(8, dao, entity))
                service.remote.update(profile)
                true
            }
        }
        result.exceptionOrNull()?.let { scope.logError(it) }
        return result.getOrDefault(false)
    }

    suspend fun updateRideStatus(): Any? {
        val view = arg3 as TariffsView
        val viewModel = arg4 as TariffMapViewModel
        val loading = viewModel.isLoading
        // Continues only when tracking goes from arg1 STOPPED to arg2 STARTED, with no tariff
        // selected and nothing loading; in every other case it returns at once.
        if (arg1 != TrackingState.STOPPED ||
            arg2 != TrackingState.STARTED ||
            view.selected != null ||
            loading.value
        ) {
            return Unit
        }
        // The first tariff is captured before the refresh. It is compared afterwards, and a result
        // that arrives after the list has changed is dropped.
        val first = view.tariffs.firstOrNull()
        // Waits at most 4000 ms; a timeout gives null and nothing is selected.
        val tariff = withTimeoutOrNull(4000L, TariffRefresh(viewModel, null, 1))
        if (tariff != null && first == viewModel.uiState.value.tariffs.firstOrNull()) {
            // Checked again after the wait, because a refresh job or a load may have started in
            // the meantime.
            if (viewModel.refreshJob?.isActive != true && !loading.value) {
                viewModel.selection.postValue(TariffZoomSelection(tariff, viewModel.camera.zoom().toFloat(), null))
                viewModel.selectTariff(tariff, null, null)
            }
        }
        return Unit
    }

    suspend fun sendChatMessages(): Any? {
        val editor = arg3 as OrderEditor
        @Suppress("UNCHECKED_CAST")
        val messages = arg2 as List<ChatMessage?>?
        val text = arg4 as String?
        if (text == null && messages == null) return Unit
        // When text is null but messages are present, an empty text is written to the store,
        // replacing any earlier text.
        val value = text ?: ""
        val store = (editor.draft as OrderFlowViewModel).store
        store.update(TextUpdate(2, store, value))
        // Null entries in the list are skipped. Messages are added one by one, in list order.
        if (messages == null) return Unit
        for (message in messages) {
            if (message != null) {
                (editor.draft as OrderFlowViewModel).addMessage(message)
            }
        }
        return Unit
    }

    suspend fun loadTariffs(): Any? {
        val holder = arg2 as TaxiTariffHolder
        val draft = holder.orderDraft
        val repository = holder.repository
        val tariffTypeIds = arg3 as ArrayList<*>
        val selectedType = holder.selectedTariffs().firstOrNull()?.getType()
        // A missing or unparsable order date leaves day null, and tariffs are then requested
        // without a date.
        val date = runCatching {
            DateFormats.server.parse((draft as OrderFlowViewModel).currentOrder().date ?: "")
        }.getOrNull()
        val day = if (date != null) {
            // Locale.ROOT keeps the digits and format fixed no matter the device locale.
            runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(date) }.getOrNull()
        } else {
            null
        }
        holder.tariffs = withContext(
            Dispatchers.IO,
            RepositoryRequest(repository, tariffTypeIds, selectedType, day, null, 24),
        )
        // An empty result shows the empty state and returns here, before the price load and
        // render.
        if (holder.tariffs.isEmpty()) {
            holder.showEmpty()
            return Unit
        }
        // A selected code that no loaded tariff carries is cleared, and the blank check below then
        // sends the tariff event.
        if (holder.tariffs.none { it.getCode() == holder.selectedCode }) {
            holder.selectedCode = ""
        }
        if (holder.selectedCode.isBlank()) {
            holder.events.send(Pair(true, null), "ParcelDeliveryTariff")
        }
        val context = arg4 as Context
        // The order's params are copied into a mutable map so tariffTypes can be added. A null
        // values map starts the copy empty.
        val params = LinkedHashMap<String, Any?>(
            (draft as OrderFlowViewModel).currentOrder().toParams(context).values ?: emptyMap(),
        )
        params["tariffTypes"] = holder.tariffs.map { it.getType() }
        // Prices are keyed by tariff id as an Int: an entry with tariffId 7L and price 250 becomes
        // 7 to 250.
        holder.prices = holder.priceService.load(params, holder.tariffs.map { it.getType() })
            .associate { it.tariffId.toInt() to it.price }
        holder.render()
        holder.isLoading.postValue(false)
        return Unit
    }

    private suspend fun renderImage(): Any? {
        val target = arg0 as RenderTarget
        // target fills both the first and fourth parameters. The last flag only records whether
        // arg4 carries a Bitmap.
        val job = RenderJob(
            target,
            (arg1 as RenderConfig).options,
            0,
            target,
            arg2 as RenderStyle,
            arg3 as RenderCallback,
            arg4 as Bitmap? != null,
        )
        return job.run(target)
    }

    private suspend fun openSupport(): Any? {
        val viewModel = arg2 as SupportViewModel
        // Uses the first emission of the chat list, or an empty list if the flow ends without
        // emitting.
        val chats = viewModel.chatRepository.chats().firstOrNull() ?: emptyList()
        val uri = arg3 as Uri?
        var destination: SupportDestination? = if (uri != null) {
            // A deep link chooses first. The action livechat opens live chat; feedback resolves
            // the id against the chats, with a non-numeric id passed as null; any other action
            // leaves the choice open.
            when (uri.getQueryParameter("action")) {
                "livechat" -> LiveChatDestination
                "feedback" -> SupportViewModel.feedbackDestination(
                    uri.getQueryParameter("id")?.toLongOrNull(),
                    chats,
                )
                else -> null
            }
        } else {
            null
        }
        // Unavailable support overrides everything, including a destination taken from the link.
        if (!isSupportAvailable(viewModel.settings)) {
            destination = UnavailableDestination
        } else if (destination == null) {
            // Only when the link gave nothing is arg4 used. A feedback destination is re-resolved
            // against current chats, and a chat list becomes live chat when there are no chats.
            destination = arg4 as SupportDestination?
            if (destination is FeedbackDestination) {
                destination = SupportViewModel.feedbackDestination(destination.chatId, chats)
            } else if (destination is ChatListDestination) {
                destination = if (chats.isNotEmpty()) ChatListDestination else LiveChatDestination
            }
        }
        viewModel.events.send(SupportNavigation(destination))
        return Unit
    }

    private suspend fun loadSavedTariffs(): Any? {
        @Suppress("UNCHECKED_CAST")
        val callback = arg4 as (Exception?) -> Unit
        val repository = arg3 as SavedTariffsRepository
        val cache = repository.savedCache
        // Without an account token, nothing is fetched and the saved list is null.
        repository.saved = if (repository.accounts.current().token == null) {
            null
        } else {
            repository.api.loadSaved()?.let { ArrayList(it) }
        }
        // A null or empty list clears the cache and reports a new Exception to the callback, so
        // both cases look the same to the caller.
        val saved = repository.saved?.takeIf { it.isNotEmpty() }
        if (saved == null) {
            cache.clear()
            callback.invoke(Exception())
            return Unit
        }
        cache.save(saved)
        val store = repository.store as OrderStateStoreImpl
        // The store update runs only after the list is cached. The callback gets null to signal
        // success.
        store.update(StoreAction(store, 25))
        callback.invoke(null)
        return Unit
    }

    private suspend fun applyRideMessages(): Any? {
        val editor = arg3 as RideEditor
        @Suppress("UNCHECKED_CAST")
        val messages = arg2 as List<ChatMessage?>?
        var text = arg4 as String?
        if (text == null && messages == null) return Unit
        // A null text with messages present still writes an empty comment text onto the ride.
        if (text == null) text = ""
        val ride = editor.currentRide()
        if (ride != null) {
            // A ride without a comment gets a new RideComment before its text is set.
            ride.setComment(ride.getComment() ?: RideComment())
            ride.getComment()?.setText(text)
            editor.saveRide(ride)
        }
        if (messages == null) return Unit
        for (message in messages) {
            // The current ride is read again on each pass, so each message is applied to the ride
            // as last saved.
            val current = editor.currentRide()
            if (current != null && message != null) {
                // Each message is wrapped twice, into a one-item list inside a one-item list, and
                // the ride is saved after every message.
                current.replaceItems(listOf(toMessageList(message)), false)
                editor.saveRide(current)
            }
        }
        return Unit
    }

    private suspend fun openRideDetails(scope: CoroutineScope): Any? {
        val viewModel = arg3 as RideDetailsViewModel
        val intent = arg4 as Intent?
        if (intent != null || viewModel.rideId == -1L) {
            // The id is re-derived whenever an intent is given or no id is known yet. A link with
            // id=42 gives 42; id=abc gives -1; an intent without data uses the ride_id extra,
            // defaulting to -1.
            viewModel.rideId = when {
                intent?.data != null -> intent.data?.getQueryParameter("id")?.toLongOrNull() ?: -1L
                intent != null -> intent.getLongExtra("ride_id", -1L)
                else -> -1L
            }
        }
        if (viewModel.rideId == -1L) {
            // As a last resort, a link's uid query parameter is used to find the order. An order
            // id of -1 is ignored.
            val uid = intent?.data?.getQueryParameter("uid")
            if (!uid.isNullOrBlank()) {
                val order = viewModel.orders.findByUid(uid)
                val orderId = order?.getId()?.takeIf { it != -1L }
                if (orderId != null) {
                    viewModel.rideId = orderId
                }
            }
            if (viewModel.rideId == -1L) {
                // With no usable id, observers are asked to close and the caller's scope is
                // cancelled, so nothing after this point runs.
                viewModel.closeEvent.postValue(Unit)
                scope.cancel()
                return Unit
            }
        }
        @Suppress("UNCHECKED_CAST")
        val trips = toArrayListOrNull(viewModel.cache.get("Trips") as List<Ride>?)
        // A ride found in the cached trips is used as a clone, and its amount comes from the
        // cached details map. Otherwise the ride is loaded on Dispatchers.IO.
        val cached = trips?.firstOrNull { it.getId() == viewModel.rideId }
        val ride: Ride? = if (cached != null) {
            @Suppress("UNCHECKED_CAST")
            val details = viewModel.cache.get("TripDetails") as Map<Long, TripDetails>?
            viewModel.detailAmount = details?.get(viewModel.rideId)?.getAmount()
            cached.clone()
        } else {
            withContext(Dispatchers.IO, RideLoader(viewModel, null, 27))
        }
        // A missing ride, or one whose id is -1, closes the screen the same way an unresolved id
        // does.
        if (ride == null || ride.getId() == -1L) {
            viewModel.closeEvent.postValue(Unit)
            scope.cancel()
            return Unit
        }
        viewModel.setRide(ride)
        // Picks the first enabled PRIMARY feature from the first emission; null if the flow emits
        // nothing or no feature matches.
        viewModel.selectedFeature = viewModel.features.observe().firstOrNull()
            ?.firstOrNull { it.kind == FeatureKind.PRIMARY && it.isEnabled() }
        val rideRepository = viewModel.rideRepository
        val rideId = ride.getId()
        // The update flow is built on Dispatchers.IO, then collected in the view model's own
        // scope, so collection outlives this task.
        val updates = withContext(Dispatchers.IO, RideFlowRequest(rideRepository, rideId, null, 0))
        observeIn(FlowOperator(updates, RideUpdateHandler(viewModel, null, 1), 3), viewModel)
        viewModel.showRide(ride)
        viewModel.trackRide(ride)
        return Unit
    }
}

/*
 * Task 0's names, in their plainest form (nothing in the tree holds them; nothing builds task 0): a holder of
 * an API whose load takes three numbers and a text (what it loads no line says).
 */
interface RestApiHolder {
    val api: RestApi
}

fun interface RestApi {
    suspend fun load(first: Int?, second: Int?, third: Int?, text: String?): Any?
}

/*
 * Tasks 1 and 4's names, in their plainest form (nothing builds either task): the nearby data's view model,
 * its source and its remote config (the refresh interval in seconds, 10 without one), and the ride info's view model
 * with its online and offline loads; the network check is the trips screen's (ConnectivityMonitor).
 */
interface NearbyViewModel {
    val nearby: androidx.lifecycle.MutableLiveData<Any?>
    val repository: NearbyRepository
    val tariffIds: List<*>?
    val config: NearbyConfig
}
interface NearbyRepository {
    suspend fun fetch(latitude: Double?, longitude: Double?, tariffIds: List<*>?): Any?
}
fun interface NearbyConfig {
    fun getValue(key: ConfigKey): Any?
}
interface RideInfoViewModel {
    val app: Context
    val loading: androidx.lifecycle.MutableLiveData<Boolean>
    val refreshing: androidx.lifecycle.MutableLiveData<Boolean>
    val onlineInfo: androidx.lifecycle.MutableLiveData<Any?>
    val offlineInfo: androidx.lifecycle.MutableLiveData<Any?>
    suspend fun loadOnline(ride: Ride): Any?
    suspend fun loadOffline(ride: Ride): Any?
    fun retry(context: Context, ride: Ride)
}
/**
 * A new ConnectivityMonitor is built for each check.
 */
private fun isNetworkAvailable(context: Context): Boolean = ConnectivityMonitor(context).isConnected()

/*
 * Tasks 5 and 6's names, in their plainest form (nothing builds either task): the support callback request
 * (name and phone, POST) and the file upload's address request (mime type and name, a query-only GET: inferred), each
 * over the app's router and host resolver (send = executeWithRetry, resolve = queryHostCandidate); their paths are of
 * our own (the first commit names none; unserved). The callback's answer is a code (the built CallbackResult is
 * ResultCallback2's empty result: CallbackRequestResult, imported as CallbackResult).
 */
interface CallbackRepository {
    // Both are Lazy, so the router and resolver are not created until a request first reads them.
    val api: Lazy<NetworkRouter>
    val urlResolver: Lazy<HostResolverImpl>
}
interface UploadRepository {
    fun api(): NetworkRouter
    fun urlResolver(): HostResolverImpl
}
object SupportEndpoints {
    val callback = object : ApiEndpoint5("api/v1/support/callback") {}
}
object FileEndpoints {
    val upload = object : ApiEndpoint5("api/v1/files/upload") {}
}
object FileRequestMethod {
    /**
     * Upload requests go out as GET.
     */
    val DEFAULT: HttpMethod = HttpMethod.GET
}
/**
 * performCallbackRequest builds one with code 0 when the answer cannot be read.
 */
data class CallbackRequestResult(val code: Int)
/**
 * A TypeToken subclass keeps the full generic type available to Gson at runtime.
 */
class CallbackResultType : com.google.gson.reflect.TypeToken<CallbackResult>()
class UploadInfo
class UploadInfoType : com.google.gson.reflect.TypeToken<UploadInfo>()
/** The app's Gson, under the name tasks 5 and 6 read it by. */
private object JsonHolder {
    /**
     * A getter, so GsonHelper.gson is read on each access rather than captured once.
     */
    val gson get() = GsonHelper.gson
}
/**
 * Forwards straight to executeWithRetry; the number given is passed through as its retries
 * argument.
 */
private suspend fun NetworkRouter.send(request: Request2, retries: Int) = executeWithRetry(request, retries)
private suspend fun HostResolverImpl.resolve(path: String) = queryHostCandidate(path)

/*
 * Tasks 3, 7-14, 16, 17 and else: the file's own readings of their names (their types stand in
 * AsyncTaskLambdaTypes.kt). The ride (OrderStatus): its service type is its category code and its scheduled time its
 * Time field, in seconds; the draft's request values are its date, comment and tariffs.
 */
private fun CoroutineScope.logError(error: Throwable) = AppLog.logError(this, error)
private fun toJsonSource(value: String?) = StringUtils.normalize(value)
private fun toServerTime(update: ServerTimeUpdate) = update.serverTime
private fun toMillis(time: java.util.Date) = time.time
private fun Ride.getServiceType() = tariffCategoryCode
private fun Ride.isWaiting() = isWaitingState()
/**
 * The stored time is in seconds; a null time counts as 0, and a time of 1200 becomes 1200L.
 */
private fun Ride.getScheduledTime() = (time ?: 0).toLong()
private fun Ride.getId() = orderId
/**
 * Only drops null items; the remaining items are passed through unchanged.
 */
private fun toFavoriteEntities(items: List<*>) = items.filterNotNull()
private fun toTripEntities(items: List<*>) = items.filterNotNull()
private fun toProfileData(form: ProfileForm) =
    ProfileRow(form.getId(), form.getName(), form.getSurname(), form.getPhone(), form.getEmail(), form.getPhoto())
private fun toMessageList(message: ChatMessage): List<ChatMessage> = listOf(message)
/**
 * The context parameter is not read; the params hold only the date, comment and tariff ids.
 */
private fun OrderData.toParams(context: Context) = TariffParams(mapOf("date" to date, "comment" to comment, "tariffs" to tariffIds()))
/**
 * Copies into a new ArrayList, or returns null for a null list.
 */
private fun <T> toArrayListOrNull(list: List<T>?) = list?.let { ArrayList(it) }
/**
 * Starts collecting the flow in the given scope and returns the Job from launchIn.
 */
private fun observeIn(flow: FlowInput, scope: CoroutineScope) = flow.launchIn(scope)
