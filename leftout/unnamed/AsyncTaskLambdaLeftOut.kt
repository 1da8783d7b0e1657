/*
 * The tasks of AsyncTaskLambda that nothing in the tree constructs (only 15, SupportActivity's
 * openSupport, is built; task 0, the API load, is back with its plain types, s25/inf; tasks 1, 4, 5 and 6, s28/inf3), moved here verbatim (17:45 / 18:00 decisions on mixed switchboards).
 * Left out of the build (see the README's list of pending files).
 */
package unnamed

import unnamed.OrderFlowViewModel as OrderDraftImpl
import com.google.gson.Gson
import io.ktor.utils.io.ByteWriteChannel as WriteChannel
import io.ktor.utils.io.WriterScope as ChannelWriterScope
import unnamed.OrderStatus as Ride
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

internal class AsyncTaskLambdaLeftOut(
    private val taskId: Int,
    private val arg0: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
) {
    /**
     * Ids 0 to 17 pick a named task; any other id, including a negative one, opens ride details.
     */
    suspend operator fun invoke(scope: CoroutineScope): Any? = when (taskId) {
        2 -> writeChannel(scope)
        3 -> shouldShowWaitingPanel()
        7 -> signIn(scope)
        8 -> syncFavorites(scope)
        9 -> syncTripsInBackground(scope)
        10 -> verifyAndSaveProfile(scope)
        11 -> updateRideStatus()
        12 -> sendChatMessages()
        13 -> loadTariffs()
        14 -> renderImage()
        16 -> loadSavedTariffs()
        17 -> applyRideMessages()
        else -> openRideDetails(scope)
    }

    // Runs the writer block in a child job and always flushes and closes the channel afterwards.
    @OptIn(InternalCoroutinesApi::class)
    private suspend fun writeChannel(scope: CoroutineScope): Any? {
        @Suppress("UNCHECKED_CAST")
        val block = arg3 as suspend (ChannelWriterScope) -> Any?
        val channel = arg4 as WriteChannel
        // The child job hangs off the caller's job, so cancelling the caller also cancels the
        // writer scope.
        val job = Job(scope.coroutineContext.job)
        try {
            block(ChannelWriterScope(channel, scope.coroutineContext + job))
            job.complete()
            // If the caller was cancelled while the block ran, the channel is cancelled with that
            // cause, so its reader sees a cancellation rather than a normal end.
            if (scope.coroutineContext.job.isCancelled) {
                channel.cancel(scope.coroutineContext.job.getCancellationException())
            }
        } catch (cause: Throwable) {
            // Any throwable, cancellation included, cancels both the child job and the channel,
            // and is not rethrown, so this task always returns Unit.
            job.cancel(CancellationException("Exception thrown while writing to channel", cause))
            channel.cancel(cause)
        } finally {
            // The join waits for the child job and its children before the channel is flushed. A
            // failing flush or close is swallowed.
            job.join()
            runCatching { channel.flushAndClose() }
        }
        return Unit
    }

    private suspend fun shouldShowWaitingPanel(): Any? {
        val checker = arg3 as WaitingPanelChecker
        val order = checker.orders.findById(arg2 as Long)
        val ride = order?.let { runCatching { it as? Ride }.getOrNull() }
        val panelValues = runCatching {
            Gson().fromJson<WaitingPanelValues>(
                toJsonSource(checker.config.getString("VALUES_FOR_WAITING_PANEL")),
                WaitingPanelValuesType().type,
            )
        }.getOrNull()
        val serviceType = ride?.getServiceType() ?: ""
        val serverTime = checker.settings.updates().firstOrNull()?.let { toServerTime(it) }
        var result = false
        if (ride?.isWaiting() == true) {
            if (ride.isConfirmed() != true &&
                (serviceType == "TAXI" || serviceType == "CAR") &&
                panelValues != null
            ) {
                // The scheduled time is in seconds and the server time is in milliseconds. For
                // example, 1700 s becomes 1,700,000 ms; against a server time of 1,700,500 ms the
                // difference is -500, so the panel shows. Without a server time the panel shows
                // only when the scheduled time is zero or less.
                if (ride.getScheduledTime() * 1000L - (serverTime?.let { toMillis(it) } ?: 0L) <= 0L) {
                    result = true
                }
            }
        }
        return result
    }

    private suspend fun signIn(scope: CoroutineScope): Any? {
        val progress = (arg1 as AuthViewModel).progress
        // LiveData.setValue may only be called on the main thread, so postValue is used from any
        // other thread.
        if (Looper.getMainLooper().isCurrentThread) {
            progress.setValue(0)
        } else {
            progress.postValue(0)
        }
        val viewModel = arg1 as AuthViewModel
        val result = withContext(Dispatchers.IO, SignInTask(arg2 as SignInParams, viewModel, null, 1))
        // A String result is a token, an Exception is a failure, and any other result reports
        // success with no error.
        if (result is String) {
            AuthCache.token = result
            viewModel.finishSignIn(token = result)
        } else if (result is Exception) {
            scope.logError(result)
            val isAuthError = result is FirebaseAuthException
            val token = AuthCache.token
            // If the session expired and a token is still cached, sign-in finishes with the cached
            // token instead of clearing state.
            if (isAuthError &&
                (result as FirebaseAuthException).errorCode == "ERROR_SESSION_EXPIRED" &&
                !token.isNullOrEmpty()
            ) {
                viewModel.finishSignIn(token = token)
            } else {
                // Cached credentials are cleared before the error is recorded or sign-in is
                // resumed, so a resume starts without them.
                AuthCache.user = null
                AuthCache.credential = null
                AuthCache.provider = null
                AuthCache.token = null
                val source = "Firebase".lowercase()
                val authException = if (isAuthError) result as FirebaseAuthException else null
                // When the exception is not a FirebaseAuthException, its simple class name serves
                // as the error code.
                val code = authException?.errorCode ?: result.javaClass.simpleName
                viewModel.authError = AuthError(source, code, result.message)
                if (viewModel.shouldResume()) {
                    viewModel.resumeSignIn(arg3 as Context, viewModel.signInRequest)
                } else {
                    (arg4 as AuthCallback).invoke(result)
                }
            }
        } else {
            (arg4 as AuthCallback).invoke(null)
        }
        return Unit
    }

    private suspend fun syncFavorites(scope: CoroutineScope): Any? {
        val favorites = arg3 as List<*>?
        val service = arg4 as TripService
        val result = runCatching {
            // A null list returns false without touching the database, while an empty list still
            // runs the statement and the insert.
            if (favorites == null) {
                false
            } else {
                performSuspending(service.favoritesDao.database.db, false, true, FavoriteStatement(28))
                // Listeners are notified only when the insert returns a non-empty result.
                if (service.favoritesDao.insertAll(toFavoriteEntities(favorites)).isNotEmpty()) {
                    service.notifyChanged(SyncSection.Favorites)
                }
                true
            }
        }
        result.exceptionOrNull()?.let { scope.logError(it) }
        // Any failure is logged and reported as false.
        return result.getOrDefault(false)
    }

    suspend fun syncTripsInBackground(scope: CoroutineScope): Any? {
        val trips = arg3 as ArrayList<*>
        val service = arg4 as TripService
        val result = runCatching {
            // An empty list skips the database and still reports true.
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
            // A null or blank name gives false, and nothing is written.
            val profile = form.takeIf { !it.getName().isNullOrBlank() }
            if (profile == null) {
                false
            } else {
                val store = service.localStore()
                val data = toProfileData(profile)
                val dao = store.dao
                val entity = ProfileEntity(data.id, data.name, data.surname, data.phone, data.email, data.photo)
                // The local write comes before the remote update, so a remote failure leaves local
                // data written while returning false.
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
        val viewModel = arg4 as OrderMapViewModel
        val loading = viewModel.isLoading
        // Work proceeds only when arg1 is STOPPED, arg2 is STARTED, no tariff is selected and
        // nothing is loading.
        if (arg1 != TrackingState.STOPPED ||
            arg2 != TrackingState.STARTED ||
            view.selected != null ||
            loading.value
        ) {
            return Unit
        }
        val first = view.tariffs.firstOrNull()
        // If the refresh takes longer than 4000 ms it yields null, and nothing is selected.
        val tariff = withTimeoutOrNull(4000L, TariffRefresh(viewModel, null, 1))
        // If the first tariff changed while waiting, the result is stale and is dropped.
        if (tariff != null && first == viewModel.uiState.value.tariffs.firstOrNull()) {
            // Loading state is checked again because it may have changed during the wait.
            if (viewModel.refreshJob?.isActive != true && !loading.value) {
                viewModel.selection.postValue(TariffSelection(tariff, viewModel.camera.zoom().toFloat(), null))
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
        val value = text ?: ""
        val store = (editor.draft as OrderDraftImpl).store
        store.update(TextUpdate(2, store, value))
        if (messages == null) return Unit
        for (message in messages) {
            if (message != null) {
                (editor.draft as OrderDraftImpl).addMessage(message)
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
        // A missing or unparseable order date leaves the day null.
        val date = runCatching {
            DateFormats.server.parse((draft as OrderDraftImpl).currentOrder().date ?: "")
        }.getOrNull()
        val day = if (date != null) {
            runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(date) }.getOrNull()
        } else {
            null
        }
        holder.tariffs = withContext(
            Dispatchers.IO,
            RepositoryRequest(repository, tariffTypeIds, selectedType, day, null, 24),
        )
        // With no tariffs, pricing and rendering are skipped.
        if (holder.tariffs.isEmpty()) {
            holder.showEmpty()
            return Unit
        }
        // A selected code missing from the new list is cleared, which triggers the event below.
        if (holder.tariffs.none { it.getCode() == holder.selectedCode }) {
            holder.selectedCode = ""
        }
        if (holder.selectedCode.isBlank()) {
            holder.events.send(Pair(true, null), "ParcelDeliveryTariff")
        }
        val context = arg4 as Context
        val params = LinkedHashMap<String, Any?>(
            (draft as OrderDraftImpl).currentOrder().toParams(context).values ?: emptyMap(),
        )
        params["tariffTypes"] = holder.tariffs.map { it.getType() }
        holder.prices = holder.priceService.load(params, holder.tariffs.map { it.getType() })
            .associate { it.tariffId.toInt() to it.price }
        holder.render()
        holder.isLoading.postValue(false)
        return Unit
    }

    private suspend fun renderImage(): Any? {
        val target = arg0 as RenderTarget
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

    private suspend fun loadSavedTariffs(): Any? {
        @Suppress("UNCHECKED_CAST")
        val callback = arg4 as (Exception?) -> Unit
        val repository = arg3 as TariffRepository
        val cache = repository.savedCache
        // Without an account token there is no request; the cache is cleared and the callback gets
        // an exception.
        repository.saved = if (repository.accounts.current().token == null) {
            null
        } else {
            repository.api.loadSaved()?.let { ArrayList(it) }
        }
        // An empty list counts as missing.
        val saved = repository.saved?.takeIf { it.isNotEmpty() }
        if (saved == null) {
            cache.clear()
            callback.invoke(Exception())
            return Unit
        }
        cache.save(saved)
        val store = repository.store as StateStore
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
        if (text == null) text = ""
        val ride = editor.currentRide()
        if (ride != null) {
            // A comment object is created first so the text always has a place to go.
            ride.setComment(ride.getComment() ?: RideComment())
            ride.getComment()?.setText(text)
            editor.saveRide(ride)
        }
        if (messages == null) return Unit
        for (message in messages) {
            // The current ride is read again for each message.
            val current = editor.currentRide()
            if (current != null && message != null) {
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
            viewModel.rideId = when {
                intent?.data != null -> intent.data?.getQueryParameter("id")?.toLongOrNull() ?: -1L
                intent != null -> intent.getLongExtra("ride_id", -1L)
                else -> -1L
            }
        }
        if (viewModel.rideId == -1L) {
            // As a fallback, the ride id comes from the order with that uid; an order id of -1 is
            // ignored.
            val uid = intent?.data?.getQueryParameter("uid")
            if (!uid.isNullOrBlank()) {
                val order = viewModel.orders.findByUid(uid)
                val orderId = order?.getId()?.takeIf { it != -1L }
                if (orderId != null) {
                    viewModel.rideId = orderId
                }
            }
            if (viewModel.rideId == -1L) {
                viewModel.closeEvent.postValue(Unit)
                // The scope is cancelled, so callers in it stop after the close event.
                scope.cancel()
                return Unit
            }
        }
        @Suppress("UNCHECKED_CAST")
        val trips = toArrayListOrNull(viewModel.cache.get("Trips") as List<Ride>?)
        val cached = trips?.firstOrNull { it.getId() == viewModel.rideId }
        // A cached ride also sets detailAmount from the cached details; a loaded ride leaves it
        // unchanged.
        val ride: Ride? = if (cached != null) {
            @Suppress("UNCHECKED_CAST")
            val details = viewModel.cache.get("TripDetails") as Map<Long, TripDetails>?
            viewModel.detailAmount = details?.get(viewModel.rideId)?.getAmount()
            cached.clone()
        } else {
            withContext(Dispatchers.IO, RideLoader(viewModel, null, 27))
        }
        // A missing ride or one with id -1 closes the screen, just as a missing id does.
        if (ride == null || ride.getId() == -1L) {
            viewModel.closeEvent.postValue(Unit)
            scope.cancel()
            return Unit
        }
        viewModel.setRide(ride)
        viewModel.selectedFeature = viewModel.features.observe().firstOrNull()
            ?.firstOrNull { it.kind == FeatureKind.PRIMARY && it.isEnabled() }
        val rideRepository = viewModel.rideRepository
        val rideId = ride.getId()
        val updates = withContext(Dispatchers.IO, RideFlowRequest(rideRepository, rideId, null, 0))
        observeIn(FlowOperator(updates, RideUpdateHandler(viewModel, null, 1), 3), viewModel)
        viewModel.showRide(ride)
        viewModel.trackRide(ride)
        return Unit
    }
}
