/*
 * The kinds of SuspendingActionLambda that nothing in the tree constructs, moved here verbatim
 * (SESSION5 DECISION 2 / orphan rule): their subjects (payment-method listener, map search
 * controller and buttons, address map/query view models, stream events, login sync, WorkManager
 * constraint tracking, analytics init, counters, scoped launch, contacts, waiting panel, chat
 * availability, categories, cached lists, channel/flow feeding, feature state, auto session,
 * waiting-order polling, wrapped values, wallet code check) and Room's transaction runner exist
 * nowhere in the tree or are library internals. Left out of the build.
 * s22/sal: kinds 7 (stream events), 8 (login sync), 13 (scoped launch), 17 (category pick), 21 (delivery), 22 (feature state) and 27
 * (wrapped values, with invokeWithValue) went back into SuspendingActionLambda.
 * s23/sal: kinds 5 (address query check), 10 (analytics start failure), 11 (orders count), 14 (contact),
 * 18 (cached list), 25 (waiting-order poll, with pollWhileActive) and 0 (payment methods added) went back too.
 * s27/inf2: kind 15 (the waiting panel's check) went back.
 */
package unnamed

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import com.google.gson.Gson as JsonMapper
import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.priravik.analytics.data.models.InitializationState
import com.priravik.feature.dialog.ui.AlertDialogFragment
import com.priravik.feature.widget.ClearFocusEditText
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.feature.address_text_search.AddressMapSearchFragment
import com.priravik.priravik.feature.biometrics.BiometricLoginActivity
import com.priravik.priravik.struct.SuccessMessageResponse
import java.util.Vector
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import unnamed.ResultUtils.throwOnFailure as whenRegistered
import unnamed.DelayUtils as TaskUtils
import kotlinx.coroutines.CoroutineScope as ScopeHandle
import kotlinx.coroutines.isActive
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import unnamed.OrderStatus as RideOrder
import unnamed.Trip as Order

internal class SuspendingActionLambdaLeftOut {
    /**
     * This constructor always fixes the kind at 29, which is the only kind that reaches the else
     * branch of invokeSuspend and of create.
     */
    constructor(
        completion: CoroutineContinuation,
        runner: TransactionRunner,
        block: Function1<*, *>,
    ) : this(block, completion, 29) {
        this.receiver = runner
    }

    override fun create(value: Any?, completion: CoroutineContinuation): CoroutineContinuation = when (lambdaKind) {
        else -> SuspendingActionLambda(completion, receiver as TransactionRunner, captured as Function1<*, *>)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        return when (lambdaKind) {
            1 -> {
                when (label) {
                    0 -> {
                        whenRegistered(result)
                        val fragment = receiver as AddressMapSearchFragment
                        val point = captured as GeoPoint
                        val loginData = fragment.legacyLoginDataHolder.loginData
                        // Meet points and points of interest are searched only when login data is
                        // present, using the radius from its config.
                        val nearest: Pair<*, *>? = if (loginData != null) {
                            val radius = loginData.config.meetPointSearchRadius
                            val found = fragment.mapController?.mapState()
                                ?.findObjectsNear(point, radius, MapObjectType.MeetPointAndPoi)
                            val candidates = found?.takeIf { it.isNotEmpty() }
                            if (candidates != null) {
                                // The match is discarded unless both parts of the pair are
                                // non-null.
                                MapObjectMatcher.nearest(point, candidates)
                                    .takeIf { it.first != null && it.second != null }
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                        if (nearest != null) {
                            val firstPoint = (nearest.first as MapObject?)?.points?.firstOrNull() as GeoPoint?
                            if (firstPoint != null) {
                                // The camera moves only when the matched object has at least one
                                // point.
                                fragment.mapController?.let { controller ->
                                    controller.cameraCommands.submit(CameraMoveCommand(firstPoint, null, 300L, 10))
                                }
                            }
                            val viewModel = fragment.viewModel
                            val zoom = fragment.mapController?.mapState()?.let { it.cameraPosition().zoom }
                            label = 1
                            if (viewModel.updateSelection(point, zoom, nearest.first as MapObject?, this) === suspended) {
                                return suspended
                            }
                            return Unit
                        }
                        // When there is no meet point, the nearest building is used instead. The
                        // radius defaults to 300 when no map settings are available.
                        val buildings = fragment.mapController?.mapState()?.let { state ->
                            val settings = fragment.viewModel.mapSettings.current()
                            val found = state.findObjectsNear(
                                point,
                                settings?.buildingSearchRadius ?: 300,
                                MapObjectType.Building,
                            )
                            MapObjectMatcher.nearest(point, found)
                        }
                        val viewModel = fragment.viewModel
                        val zoom = fragment.mapController?.mapState()?.let { it.cameraPosition().zoom }
                        label = 2
                        // The building match may be null, and updateSelection is then given a null
                        // object.
                        if (viewModel.updateSelection(point, zoom, buildings?.first as MapObject?, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        whenRegistered(result)
                        return Unit
                    }
                    2 -> whenRegistered(result)
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            2 -> {
                val buttons = captured as MapButtonsBinding
                when (label) {
                    0 -> {
                        whenRegistered(result)
                        val controller = (receiver as AddressMapSearchFragment).mapController
                        if (controller != null) {
                            val primaryButton = buttons.primaryButton as FloatingActionButton
                            val secondaryButton = buttons.secondaryButton as FloatingActionButton
                            label = 1
                            if (MapButtonsBinder.bind(controller, primaryButton, secondaryButton, this) === suspended) {
                                return suspended
                            }
                        }
                    }
                    1 -> whenRegistered(result)
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            3 -> {
                val viewModel = captured as AddressMapViewModel
                val nearbyCars = viewModel.nearbyCars
                // The scope is read back from receiver on every entry, which is why each
                // suspension point below stores it there first.
                val scope = receiver as ScopeHandle
                when (label) {
                    // Labels 0, 2 and 3 all go to the top of the loop. Label 1 resumes with the
                    // loaded cars, posts them and waits one interval before looping.
                    0 -> whenRegistered(result)
                    1 -> {
                        whenRegistered(result)
                        nearbyCars.post(result as List<*>)
                        val intervalSeconds = RemoteSettings.get(SettingKey.NEARBY_CARS_INTERVAL) as Long?
                        val intervalMillis = TimeUnit.SECONDS.toMillis(intervalSeconds ?: 10L)
                        receiver = scope
                        label = 2
                        if (TaskUtils.delay(intervalMillis, this) === suspended) return suspended
                    }
                    2, 3 -> whenRegistered(result)
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Refreshes nearby cars while the scope is active
                while (true) {
                    // The scope is checked once per iteration, so stopping takes effect only after
                    // the current load or delay returns.
                    if (!scope.isActive) return Unit
                    val point = viewModel.currentPoint
                    if (point != null && viewModel.locationState.isAvailable()) {
                        val tariffsState = (viewModel.tariffs as TariffsSource).state().flow.value as TariffsState
                        // When no tariffs are selected, the request is sent with an empty class id
                        // array.
                        val classIds = (tariffsState.selectedTariffs as Iterable<Tariff>?)?.map { it.classId() }
                            ?: emptyList()
                        receiver = scope
                        label = 1
                        val cars = viewModel.carsRepository.loadNearby(
                            point.latitude,
                            point.longitude,
                            classIds.toIntArray(),
                            this,
                        )
                        if (cars === suspended) return suspended
                        nearbyCars.post(cars as List<*>)
                        val intervalSeconds = RemoteSettings.get(SettingKey.NEARBY_CARS_INTERVAL) as Long?
                        val intervalMillis = TimeUnit.SECONDS.toMillis(intervalSeconds ?: 10L)
                        receiver = scope
                        label = 2
                        if (TaskUtils.delay(intervalMillis, this) === suspended) return suspended
                    } else {
                        nearbyCars.post(emptyList<Any>())
                        receiver = scope
                        label = 3
                        if (TaskUtils.delay(1000L, this) === suspended) return suspended
                    }
                }
                @Suppress("UNREACHABLE_CODE")
                Unit
            }
            4 -> {
                val coordinate = captured as MapCoordinate?
                val activity = receiver as AddressSearchActivity
                val granted: Any?
                when (label) {
                    0 -> {
                        whenRegistered(result)
                        if (coordinate != null) {
                            val controller = activity.mapController
                            if (controller != null) {
                                ScopeUtils.centerOn(controller, CoordinateConverter.toGeoPoint(coordinate))
                            }
                        }
                        // Centering above has already happened. The rest runs only for a known
                        // coordinate when there is no manual mode, no initial position yet and no
                        // state being restored.
                        if (coordinate == null || activity.manualMode || activity.initialPositionSet ||
                            activity.restoringState
                        ) {
                            return Unit
                        }
                        val viewModel = activity.viewModel
                        label = 1
                        granted = viewModel.locationPermissions.isGranted(this)
                        if (granted === suspended) return suspended
                    }
                    1 -> {
                        whenRegistered(result)
                        granted = result
                    }
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The map moves to the coordinate only when location permission is not granted and
                // the current address has no usable location.
                if (!(granted as Boolean)) {
                    val latitude = activity.viewModel.currentAddress?.location?.latitude
                    val longitude = activity.viewModel.currentAddress?.location?.longitude
                    // A latitude or longitude of exactly 0.0 is treated as missing.
                    if (latitude == null || longitude == null || latitude == 0.0 || longitude == 0.0) {
                        // This is set before moving the camera, so later calls return early at the
                        // guard above.
                        activity.initialPositionSet = true
                        val viewModel = activity.viewModel
                        val mapCenter = activity.mapController?.mapState()?.center()
                            ?.let { CoordinateConverter.toCoordinate(it) }
                        var centerMatchesSelection = false
                        if (mapCenter != null) {
                            val selected = viewModel.selectionState().second as MapCoordinate?
                            if (selected != null) {
                                centerMatchesSelection = CoordinateComparer.areClose(mapCenter, selected, 4)
                            }
                        }
                        // The coordinate is non-null here because the null case returned at the
                        // guard above.
                        val point = CoordinateConverter.toGeoPoint(coordinate!!)
                        activity.mapController?.let { controller ->
                            controller.cameraCommands.submit(CameraMoveCommand(point, activity.defaultZoom(), null, 12))
                        }
                        val searchJob = activity.viewModel.searchJob
                        // An address is requested only when no search is running, the field is
                        // empty and unfocused, and the suggestions card is hidden. Visibility 0 is
                        // View.VISIBLE.
                        if (searchJob == null || !searchJob.isActive) {
                            val text = (activity.binding.searchEdit as ClearFocusEditText).text
                            if (text == null || text.length == 0) {
                                if (!(activity.binding.searchEdit as ClearFocusEditText).hasFocus()) {
                                    if ((activity.binding.suggestionsCard as CardView).visibility != 0) {
                                        val hintRoot = (activity.binding.hintLayout as HintLayoutBinding).root as LinearLayout
                                        // Either the hint is hidden, or the map center already
                                        // matches the current selection when compared with
                                        // areClose and the value 4.
                                        if (hintRoot.visibility != 0 || centerMatchesSelection) {
                                            // Pending handler messages are dropped first, so
                                            // queued requests do not also fire after this one.
                                            activity.handler.removeCallbacksAndMessages(null)
                                            activity.requestAddress(point, false, true, null, 0L)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                Unit
            }
            9 -> {
                when (label) {
                    0 -> {
                        whenRegistered(result)
                        val producer = receiver as ChannelProducer
                        val controller = captured as ConstraintController
                        val listener = TrackerListener(controller, producer)
                        val tracker = controller.tracker
                        // The listener is added and the initial state is read under the tracker
                        // lock. This keeps a concurrent subscriber from starting tracking twice or
                        // missing the first state.
                        synchronized(tracker.lock) {
                            if ((tracker.listeners as LinkedHashSet<Any?>).add(listener)) {
                                // The first listener starts tracking
                                if ((tracker.listeners as LinkedHashSet<Any?>).size == 1) {
                                    tracker.currentState = tracker.readState()
                                    TrackerLogger.get().debug(
                                        TrackerTags.TAG,
                                        tracker.javaClass.simpleName + ": initial state = " + tracker.currentState,
                                    )
                                    tracker.startTracking()
                                }
                                val state: ConstraintState = if (controller.isConstrained(tracker.currentState)) {
                                    ConstraintNotMet(controller.reason())
                                } else {
                                    ConstraintMet.INSTANCE
                                }
                                // The current state is sent only when this listener was newly
                                // added. trySend does not suspend, which matters because the code
                                // is inside a synchronized block.
                                producer.trySend(state)
                            }
                        }
                        val removeListener = RemoveListenerAction(1, captured as ConstraintController, listener)
                        label = 1
                        // Keeps the producer open until the collector closes it. Only then does
                        // removeListener detach this listener from the tracker.
                        if (SupportFunctions.awaitClose(producer, removeListener, this) === suspended) return suspended
                    }
                    1 -> whenRegistered(result)
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            16 -> {
                val loaded: Any?
                when (label) {
                    0 -> {
                        whenRegistered(result)
                        // Without an order id chat is reported unavailable.
                        val orderId = receiver as Long? ?: return false
                        val repository = (captured as ChatAvailabilityChecker).ordersRepository as OrdersRepository
                        label = 1
                        loaded = repository.getOrder(orderId, this)
                        if (loaded === suspended) return suspended
                    }
                    1 -> {
                        whenRegistered(result)
                        loaded = result
                    }
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val order = loaded as Order?
                val ride = if (order != null) runCatching { order as? RideOrder }.getOrNull() else null
                var chatAvailable = false
                // Chat is available only when the ride both supports chat and has it enabled. A
                // missing ride gives false.
                if (ride?.supportsChat() ?: false) {
                    if (ride?.isChatEnabled() ?: false) {
                        chatAvailable = true
                    }
                }
                chatAvailable
            }
            19 -> {
                val producer = receiver as ChannelProducer
                when (label) {
                    0 -> {
                        whenRegistered(result)
                        val feeder = captured as ChannelFeeder
                        receiver = null
                        label = 1
                        if (feeder.feed(producer, this) === suspended) return suspended
                    }
                    1 -> whenRegistered(result)
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            20 -> {
                val emitter = receiver as FlowEmitter
                when (label) {
                    0 -> {
                        whenRegistered(result)
                        val source = captured as FlowSource
                        receiver = null
                        label = 1
                        if (source.collectInto(emitter, this) === suspended) return suspended
                    }
                    1 -> whenRegistered(result)
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            23 -> runAutoSessionCheck(result)
            24 -> syncQueuePosition(result)
            28 -> processCheckCodeResult(result)
            else -> when (label) {
                0 -> {
                    whenRegistered(result)
                    val runner = receiver as TransactionRunner
                    val block = captured as Function1<*, *>
                    val transaction = TransactionBlock(1, null, runner, block)
                    label = 1
                    // The block runs through the runner with false as the first argument, and its
                    // result becomes this lambda's result.
                    runner.run(false, transaction, this)
                }
                1 -> {
                    whenRegistered(result)
                    result
                }
                else -> {
                    Errors.fail("call to 'resume' before 'invoke' with coroutine")
                    null
                }
            }
        }
    }

    private fun runAutoSessionCheck(result: Any?): Any? {
        val holder = captured as OrderDataHolder
        val loginData = receiver as LoginData
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0, 1 -> {
                if (label == 0) {
                    whenRegistered(result)
                    val refresher = holder.applicationScope.value
                    receiver = loginData
                    label = 1
                    if (refresher.refresh() === suspended) {
                        return suspended
                    }
                } else {
                    whenRegistered(result)
                }
                // Refresh always runs first. The mode applier runs only for login data whose mode
                // is "auto", and sync runs in every case afterwards.
                if (loginData.mode == "auto") {
                    val modeHandler = holder.elapsedTimeMs.value
                    receiver = null
                    label = 2
                    if ((modeHandler.applier.value as ModeApplier).apply(this) === suspended) {
                        return suspended
                    }
                }
            }
            2 -> whenRegistered(result)
            3 -> {
                whenRegistered(result)
                return Unit
            }
            else -> {
                Errors.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // This is reached after either label 0/1 or label 2, so sync runs whether or not the mode
        // applier ran.
        val syncer = holder.dataSyncer.value
        receiver = null
        label = 3
        if (syncer.sync(false, this) === suspended) {
            return suspended
        }
        return Unit
    }

    private fun syncQueuePosition(result: Any?): Any? {
        val viewModel = captured as WaitingOrderViewModel
        val repository = viewModel.ordersRepository
        val currentOrder = viewModel.currentOrder
        val suspended = COROUTINE_SUSPENDED
        val resumedAt = label
        var outcome = result
        var order: Order? = null
        // Labels 0 and 1 share the try block, so a failure while checking the order and a false
        // check result both reach the same fallback. Labels 2 and 3 resume after that fallback and
        // skip it.
        when (resumedAt) {
            0, 1 -> {
                if (resumedAt == 0) whenRegistered(outcome)
                try {
                    if (resumedAt == 0) {
                        // If there is no current order, this throws into the catch below, which
                        // reloads the order using viewModel.orderId instead.
                        val orderId = (currentOrder.current() as Order?)?.id()
                            ?: throw IllegalStateException()
                        label = 1
                        outcome = CoroutineLauncher.withContext(
                            BackgroundDispatchers.IO,
                            OrderCheckBlock(repository, orderId, null, 0),
                            this,
                        )
                        if (outcome === suspended) {
                            return suspended
                        }
                    } else {
                        whenRegistered(outcome)
                    }
                    if (outcome as Boolean) {
                        viewModel.orderConfirmed.post(Unit)
                        return Unit
                    }
                    // A false check result is turned into an exception on purpose, so that it
                    // takes the same reload path as a failed check.
                    throw IllegalStateException()
                } catch (e: Exception) {
                    // Falls back to reloading the order
                    viewModel.inProgress.post(false)
                    val orderId: Number? = (currentOrder.current() as Order?)?.id() ?: viewModel.orderId
                    if (orderId != null) {
                        label = 2
                        outcome = repository.getOrder(orderId.toLong(), this)
                        if (outcome === suspended) {
                            return suspended
                        }
                        order = outcome as Order?
                    }
                }
            }
            2 -> {
                whenRegistered(outcome)
                order = outcome as Order?
            }
            3 -> {
                order = receiver as Order?
                whenRegistered(outcome)
            }
            else -> {
                Errors.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        if (order != null) {
            // On resume at label 3 the order has already been saved, so saving and setting the
            // status are skipped and only the refresh launch runs.
            if (resumedAt != 3) {
                order.setStatus("WAIT_CLIENT")
                val orders = listOf(order)
                // The order is kept in receiver so that a resume at label 3 can restore it before
                // launching the refresh.
                receiver = order
                label = 3
                if (repository.saveOrders(orders, true, true, this) === suspended) {
                    return suspended
                }
            }
            CoroutineLauncher.launchDefault(viewModel, null, null, RefreshBlock(viewModel, null, 2), 3)
        }
        // This runs even when no order could be loaded, so observers receive null in that case and
        // still get the update signal.
        currentOrder.post(order)
        viewModel.orderUpdated.post(Unit)
        return Unit
    }

    private fun processCheckCodeResult(result: Any?): Any? {
        val viewModel = receiver as WalletCodeViewModel
        val paymentLiveData = viewModel.paymentLiveData
        val paymentState = viewModel.paymentState
        val suspended = COROUTINE_SUSPENDED
        val resumedAt = label
        var authResult: Any? = null
        var rawResponse: Any? = null
        when (resumedAt) {
            0, 1 -> {
                val checkResult: Any?
                if (resumedAt == 0) {
                    whenRegistered(result)
                    paymentState.post(true)
                    val featureEntryMode = viewModel.walletApi
                    val input = captured as String
                    label = 1
                    checkResult = featureEntryMode.apiCallInProgress(input, this)
                    if (checkResult === suspended) {
                        return suspended
                    }
                } else {
                    whenRegistered(result)
                    checkResult = result
                }
                val response = checkResult as SuccessMessageResponse?
                val analyticsHelper = viewModel.analyticsHelper
                val isSuccess = response?.success ?: false
                val tracker = analyticsHelper.tracker as AnalyticsTracker
                val phoneNumber = analyticsHelper.phoneNumber()
                // The analytics event records success as the string "1" or "0". It is sent before
                // the failure check, so both outcomes are tracked.
                val success = if (isSuccess) "1" else "0"
                tracker.track(
                    Analytics2Event(
                        "wKasproCheckCodeResult",
                        mapOf("phone" to phoneNumber, "success" to success),
                        true,
                    ),
                )
                // A null response or a null success flag counts as failure. In that case the
                // progress flag is reset and the server message is shown, or the generic error
                // string when there is none.
                if (response?.success?.not() ?: true) {
                    paymentState.post(false)
                    viewModel.passcode.post(
                        response?.message
                            ?: viewModel.tapToSearch.getString(com.pyaterochka.client.R.string.ProgramErrorMsg),
                    )
                    return Unit
                }
                // A missing phone or OTP is sent as an empty string instead of stopping the flow.
                val phone = viewModel.phone ?: ""
                val otp = viewModel.otp ?: ""
                label = 2
                authResult = viewModel.authRepository.confirm(phone, otp, this)
                if (authResult === suspended) {
                    return suspended
                }
            }
            2 -> {
                whenRegistered(result)
                authResult = result
            }
            3 -> whenRegistered(result)
            4 -> {
                whenRegistered(result)
                rawResponse = result
            }
            else -> {
                Errors.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // These gates let a resume continue from the step that suspended. Label 2 still checks the
        // auth result and stores the session, label 3 only reports the event, and label 4 only
        // posts the result.
        if (resumedAt <= 2) {
            val outcome = authResult as CalculationResult
            if (outcome !is Success) {
                paymentLiveData.post(Pair(false, null))
                return Unit
            }
            val sessionStore = viewModel.sessionStore
            label = 3
            if (sessionStore.appVersionCode(outcome.value as AuthSession) === suspended) {
                return suspended
            }
        }
        if (resumedAt <= 3) {
            val eventsRepository = viewModel.eventsRepository
            label = 4
            rawResponse = eventsRepository.reportEvent("WALLET_CONNECTED", this)
            if (rawResponse === suspended) {
                return suspended
            }
        }
        val connection = rawResponse as CalculationResult
        // The first value is true whether or not the event report succeeded. Only the attached
        // value differs: it is null when the report failed.
        val verificationResult = if (connection is Success) {
            Pair(true, connection.value)
        } else {
            Pair(true, null)
        }
        paymentLiveData.post(verificationResult)
        return Unit
    }
}
