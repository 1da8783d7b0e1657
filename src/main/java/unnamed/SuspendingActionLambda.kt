/*
 * Runs many small suspending actions through one coroutine state machine: each instance carries a
 * kind number that picks the body, a captured object, a receiver, and a label that marks where to
 * resume. The receiver first holds the lambda's argument and then any value the body still needs
 * after it resumes. The private extensions above the class turn suspend members of repositories,
 * view models and map helpers into calls that take this object as their continuation. Each such
 * call returns either its value or COROUTINE_SUSPENDED. A caller starts a body through invoke,
 * which builds a fresh instance with create and runs invokeSuspend once. A later run with the
 * callee's result continues from the stored label.
 */
package unnamed

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import com.google.gson.Gson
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import unnamed.RemoteSettingKey as SettingKey
import kotlinx.coroutines.Dispatchers
import unnamed.AnalyticsEvent as Analytics2Event
import unnamed.TimeoutProvider as WaitingPanelValues
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ChatSync as LoginObserver
import unnamed.TimeValue as LoginData
import unnamed.LoginResponseDto as UserEntity
import unnamed.ViewUtils as UserMapper
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import unnamed.SearchRequest as CameraMoveCommand

/** Kind 8's sync: the chat sync use case's sync (ChatSync's use case). */
private fun ChatSyncUseCase.execute(completion: CoroutineContinuation): Any? =
    suspend { sync() }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)

/** Kind 14: the user flow is the user repository's observe(), mapped to login data as SwitchingProvider 345 maps it. */
private fun CoroutineDispatchers.userFlow() = observe()

/**
 * Maps a stored user record to login data through the mapper's toTimeValue; kind 14 calls it only
 * when the first user is not null.
 */
private fun UserMapper.toLoginData(user: UserEntity): LoginData = toTimeValue(user)

/** Kind 14: the rider's own phone first, then the second phone. */
private val LoginData.primaryContact: String get() = phone.orEmpty()
/**
 * orEmpty turns a missing phone into an empty string, which kind 14 then treats as blank and
 * skips.
 */
private val LoginData.secondaryContact: String get() = secondaryPhone.orEmpty()

/** Kinds 11 and 18 call these suspend members on behalf of the lambda (completion). */
private fun ActiveOrdersRepository.loadActiveOrders(completion: CoroutineContinuation): Any? =
    suspend { loadActiveOrders() }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)

/**
 * Turns the list source's suspend load into a call that takes this state machine as its
 * continuation. Like the other wrappers here, it returns either the loaded value or
 * COROUTINE_SUSPENDED; in the second case the value arrives later as the result passed to
 * invokeSuspend.
 */
private fun CachedListSource.loadItems(completion: CoroutineContinuation): Any? =
    suspend { loadItems() }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)

/** Kind 17's send: the screen's selection channel takes the picked category's id. */
private fun kotlinx.coroutines.channels.SendChannel<Any?>.send(value: Any?, completion: CoroutineContinuation): Any? =
    suspend { send(value) }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)

/** Kinds 7 and 21 call these suspend members on behalf of the lambda (completion). */
private fun StreamHandler.handle(event: StreamEvent, completion: CoroutineContinuation): Any? =
    suspend { handle(event) }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)

/**
 * Kind 21 hands its captured item to the receiver sink through this wrapper and ignores any value
 * the sink returns.
 */
private fun ResultSink.deliver(item: DeliveryItem, completion: CoroutineContinuation): Any? =
    suspend { deliver(item) }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)

/**
 * Suspending lambda body shared by several call sites; [lambdaKind] selects which body runs.
 */
private fun OrderRepository.getOrder(orderId: Long, completion: CoroutineContinuation): Any? =
    suspend { getOrder(orderId, false) }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)

/*
 * Kinds 23, 24 and 28 call these suspend members on behalf of the lambda (completion); kind 24's order is read
 * by its id (getTripId) and gets its status code, its orders are saved by the repository's merge and told to the
 * listeners (syncTrips), and its refresh step (RefreshBlock) is launched as a block.
 */
private fun ModeApplier.apply(completion: CoroutineContinuation): Any? =
    suspend { apply() }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)
/**
 * Kind 23 calls this as its last step, with force set to false.
 */
private fun DataSyncer.sync(force: Boolean, completion: CoroutineContinuation): Any? =
    suspend { sync(force) }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)
/**
 * Kind 24 reads the order id through this to pick the order it checks or reloads.
 */
private fun Trip.id() = getTripId()
/**
 * Kind 24 marks a reloaded order as WAIT_CLIENT before saving it.
 */
private fun Trip.setStatus(status: String) = setTripStatusCode(status)
/**
 * Kind 24 passes a one-element list, with merge and notify both true.
 */
private fun OrderRepository.saveOrders(orders: List<Trip>, merge: Boolean, notify: Boolean, completion: CoroutineContinuation): Any? =
    suspend { syncTrips(orders, merge, notify) }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)
/**
 * Passes the block on as a plain two-argument function so the launcher can call it with a scope
 * and a continuation. Kind 24 uses this with mask 3 to launch its refresh step after it handles a
 * reloaded order.
 */
@Suppress("UNCHECKED_CAST")
private fun CoroutineLauncher.Companion.launchDefault(scope: CoroutineScope, context: CoroutineContext?, start: Any?, block: suspend (CoroutineScope) -> Unit, mask: Int) =
    launchDefault(scope, context, null, block as Function2<Any?, Any?, Any?>, mask)
/**
 * Kind 28 sends the entered code through this and reads the reply as a success message response.
 */
private fun WalletCodeApi.apiCallInProgress(code: String, completion: CoroutineContinuation): Any? =
    suspend { apiCallInProgress(code) }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)
/**
 * Kind 28 confirms with the view model's phone and otp. Each is replaced by an empty string when
 * null.
 */
private fun WalletAuthRepository.confirm(phone: String, otp: String, completion: CoroutineContinuation): Any? =
    suspend { confirm(phone, otp) }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)
/**
 * Kind 28 reports the connected event through this after the session is stored. The reply decides
 * whether the posted pair carries a value.
 */
private fun WalletEventsRepository.reportEvent(name: String, completion: CoroutineContinuation): Any? =
    suspend { reportEvent(name) }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)

/*
 * Kinds 2 and 3: the map search screen's map controller is its map; the buttons' binder and the nearby cars'
 * load run with the lambda's continuation, and a tariff's class is its id.
 */
private val AddressMapSearchFragment.mapController get() = map
/**
 * Kind 2 binds the two map buttons to the controller, and calls the binder only when the fragment
 * has a map.
 */
private fun MapButtonsBinder.Companion.bind(controller: MapController, primary: FloatingActionButton, secondary: FloatingActionButton, completion: CoroutineContinuation): Any? =
    suspend { bind(controller, primary, secondary) }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)
/**
 * Kind 3 passes the current point and the selected tariff class ids as an int array. When no
 * tariffs are selected, an empty array is sent.
 */
private fun NearbyCarsRepository.loadNearby(latitude: Double, longitude: Double, classIds: IntArray, completion: CoroutineContinuation): Any? =
    suspend { loadNearby(latitude, longitude, classIds) }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)
private fun Tariff.classId() = id()

/*
 * Kinds 1 and 4: their camera moves go to the controller's camera (CameraMoveCommand = SearchRequest, the
 * same (point, zoom, duration, mask) shape; submit = animateTo); the screen's search line and suggestion card under the
 * names the lines give them, its hint the layout's hidden hint row; the selection's update and the permission check run
 * with the lambda's continuation; centerOn moves the camera to the point at its zoom.
 */
private val MapController.cameraCommands get() = camera
private fun MapCamera.submit(command: MapCameraCommand) = animateTo(command)
private val ActivityAddressSearchBinding.searchEdit get() = searchInput
private val ActivityAddressSearchBinding.suggestionsCard get() = cardView
/**
 * Builds a new hint binding from the view found by id in the screen's root each time it is read,
 * so kind 4 sees the row's visibility as it is now.
 */
private val ActivityAddressSearchBinding.hintLayout
    get() = HintLayoutBinding(root.findViewById(com.pyaterochka.client.R.id.hintLayout))
/**
 * Kind 1 calls this with the tapped point, the camera zoom (null when the map has no state) and
 * the matched object, which may be null.
 */
private fun AddressSelectionViewModel.updateSelection(point: GeoPoint, zoom: Float?, mapObject: MapObject?, completion: CoroutineContinuation): Any? =
    suspend { updateSelection(point, zoom, mapObject) }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)
/**
 * Kind 4 asks for the permission only after its early returns, and reads the answer as a Boolean.
 */
private fun LocationPermissions.isGranted(completion: CoroutineContinuation): Any? =
    suspend { isGranted() }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)
/**
 * Holds the immediate camera move that kind 4 makes before any suspension. Unlike the animated
 * command, it takes no zoom or duration.
 */
private object ScopeUtils {
    // Converts the point to the map library's LatLng so the controller can move the camera
    // directly.
    fun centerOn(controller: MapController, point: GeoPoint) = controller.moveCamera(org.maplibre.android.geometry.LatLng(point.latitude, point.longitude))
}

/**
 * Kind 15 passes the remote config string through here before Gson parses it. The value must be a
 * String or null for the cast to pass.
 */
private fun TaskUtils.jsonOrEmpty(value: Any?) = StringUtils.normalize(value as String?)

/** Kind 15's delay: the free waiting minutes, then (withDelay) the same in ms. */
private fun WaitingPanelValues.delay(): Long = waitingTime().toLong()
/**
 * Rebuilds the values with only the waiting time replaced and the other three fields copied. Kind
 * 15 passes the minutes times 60000, so 3 minutes become 180000 ms, stored as an Int.
 */
private fun WaitingPanelValues.Companion.withDelay(values: WaitingPanelValues, delay: Long) =
    WaitingPanelValues(delay.toInt(), values.secondary(), values.message(), values.leadTime())

/**
 * One instance is one run of one body. captured stays fixed for the instance, while receiver and
 * label change as the body suspends and resumes. As a Function2 it is started with an argument and
 * a continuation.
 */
class SuspendingActionLambda(
    val captured: Any?,
    completion: CoroutineContinuation,
    val lambdaKind: Int,
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {

    // Starts as the lambda's argument for the kinds that take one. It then stores values a body
    // needs after resuming, such as the activity in kind 12 or the scope in kind 3. Several bodies
    // set it to null before suspending once nothing in them reads it again.
    var receiver: Any? = null

    /** Current suspension point of the state machine. */
    var label: Int = 0

    // Used when a new instance must keep the receiver of the instance it was created from, as
    // create does for the kinds that carry it over.
    constructor(
        receiver: Any?,
        captured: Any?,
        completion: CoroutineContinuation,
        lambdaKind: Int,
    ) : this(captured, completion, lambdaKind) {
        this.receiver = receiver
    }

    // Returns a fresh instance, so each start gets its own label and receiver and the template's
    // state is left as it was.
    override fun create(value: Any?, completion: CoroutineContinuation): CoroutineContinuation = when (lambdaKind) {
        // These kinds take the call's argument as their receiver, such as a scope, flow collector,
        // event, state or login data.
        0, 3, 7, 8, 9, 10, 13, 14, 19, 20, 22, 23, 25 ->
            SuspendingActionLambda(captured, completion, lambdaKind).also { it.receiver = value }
        // These kinds read everything from captured and start with a null receiver; the argument
        // is dropped.
        11, 12, 18, 24 -> SuspendingActionLambda(captured, completion, lambdaKind)
        // These kinds keep the receiver the template already holds, such as a fragment, activity,
        // view model or block, and ignore the argument.
        1, 2, 4, 5, 6, 15, 16, 17, 21, 26, 27, 28 -> SuspendingActionLambda(receiver, captured, completion, lambdaKind)
        // Kind 29 (Room's transaction runner) is left out: SuspendingActionLambdaLeftOut.kt.
        else -> SuspendingActionLambda(receiver, captured, completion, lambdaKind)
    }

    // The second argument is the caller's continuation. The new instance starts with label 0 and
    // gets Unit as its first result.
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as CoroutineContinuation) as SuspendingActionLambda).invokeSuspend(Unit)

    // Runs the selected body from the state in label until it either finishes and returns its
    // value, or reaches a callee that suspends. In that case it first stores the next label, then
    // returns COROUTINE_SUSPENDED. The next run, with the callee's result, continues from that
    // label.
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        // Kinds not listed here return Unit without running anything.
        return when (lambdaKind) {
            // Kind 6 runs a dialog button's suspending click handler, then dismisses the dialog if
            // the action asks for it. The dismiss happens both when the handler returns at once
            // and after it resumes.
            6 -> {
                val action = receiver as DialogAction
                when (label) {
                    0 -> {
                        // Each state first passes the incoming result through whenRegistered. In
                        // state 0 that result is the Unit from invoke; in later states it is the
                        // value the suspended callee resumed with.
                        whenRegistered(result)
                        label = 1
                        // onClick is called with this object as its only argument, so it runs as a
                        // parameterless suspend function whose continuation is this lambda.
                        if ((action.onClick as Function1<Any?, Any?>).invoke(this) === suspended) return suspended
                    }
                    1 -> whenRegistered(result)
                    else -> {
                        // Reached only for a label the body never sets, meaning this object was
                        // resumed without having been started.
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                if (action.dismissOnClick) {
                    (captured as AlertDialogFragment).dismiss()
                }
                Unit
            }
            // Kind 12 resolves where to go after biometric login, starts that intent and finishes
            // the login screen.
            12 -> {
                val activity = captured as BiometricLoginActivity
                val nextIntent: Any?
                val context: Context
                when (label) {
                    0 -> {
                        whenRegistered(result)
                        val router = activity.navigationRouter
                        val intent = activity.intent
                        // Keeps the activity in receiver so the resumed state can start the intent
                        // from it.
                        receiver = activity
                        label = 1
                        // The router gets the launch intent and the activity. It returns either
                        // the next intent or COROUTINE_SUSPENDED.
                        nextIntent = router.resolveIntent(intent, activity)
                        if (nextIntent === suspended) return suspended
                        context = activity
                    }
                    1 -> {
                        context = receiver as BiometricLoginActivity
                        whenRegistered(result)
                        nextIntent = result
                    }
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                context.startActivity(nextIntent as Intent)
                activity.finish()
                Unit
            }
            // Kind 0 gets a pair of payment method lists, the previous list in first and the
            // current list in second. It logs an add event when payments are enabled and the
            // current list parses to more methods. For example, 2 methods before and 3 after log
            // one event; if either list does not parse to a Success, nothing is logged.
            0 -> {
                val listener = captured as PaymentMethodsListener
                val parserLazy = listener.paymentMethodsParser
                val lists = receiver as Pair<*, *>
                val enabled: Any?
                when (label) {
                    0 -> {
                        whenRegistered(result)
                        // Reads the first value of the listener's enabled flow, and keeps the pair
                        // in receiver across that wait.
                        val enabledFlow = listener.paymentsEnabledFlow.value
                        receiver = lists
                        label = 1
                        enabled = FlowUtils.first(enabledFlow, this)
                        if (enabled === suspended) return suspended
                    }
                    1 -> {
                        whenRegistered(result)
                        enabled = result
                    }
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                if (enabled as Boolean) {
                    parserLazy.value
                    val previous = (parserLazy.value.parse(lists.first as List<*>) as? Success)?.value as PaymentMethods?
                    parserLazy.value
                    val current = (parserLazy.value.parse(lists.second as List<*>) as? Success)?.value as PaymentMethods?
                    if (previous != null && current != null && previous.methods.size < current.methods.size) {
                        LayoutInflaterUtils.logEvent("sPayAdd", null, 6, listener.analytics.value)
                    }
                }
                Unit
            }
            // Kind 1 turns a tapped map point into a selection. It prefers the nearest meet point
            // or point of interest within the configured radius, and otherwise falls back to the
            // nearest building. Labels 1 and 2 record which branch suspended; both end with Unit.
            1 -> {
                when (label) {
                    0 -> {
                        whenRegistered(result)
                        val fragment = receiver as AddressMapSearchFragment
                        val point = captured as GeoPoint
                        val loginData = fragment.legacyLoginDataHolder.loginData
                        // The meet point search runs only when login data is present, because its
                        // radius comes from that data's config. Without login data the building
                        // search is used.
                        val nearest: Pair<*, *>? = if (loginData != null) {
                            val radius = loginData.config.meetPointSearchRadius
                            val found = fragment.mapController?.mapState()
                                ?.findObjectsNear(point, radius, MapObjectType.MeetPointAndPoi)
                            // An empty result is treated like no result, so the matcher never has
                            // to choose from an empty list.
                            val candidates = found?.takeIf { it.isNotEmpty() }
                            if (candidates != null) {
                                // The match is kept only when both parts of the matcher's pair are
                                // present.
                                MapObjectMatcher.nearest(point, candidates)
                                    .takeIf { it.first != null && it.second != null }
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                        if (nearest != null) {
                            // The camera moves to the object's first point over 300 ms before the
                            // selection update. An object with no points leaves the camera where
                            // it is.
                            val firstPoint = (nearest.first as MapObject?)?.points?.firstOrNull()
                            if (firstPoint != null) {
                                fragment.mapController?.let { controller ->
                                    controller.cameraCommands.submit(CameraMoveCommand(firstPoint, null, 300L, 10))
                                }
                            }
                            val viewModel = fragment.viewModel
                            // The zoom is null when the fragment has no map or the map has no
                            // state.
                            val zoom = fragment.mapController?.mapState()?.let { it.cameraPosition().zoom }
                            label = 1
                            if (viewModel.updateSelection(point, zoom, nearest.first as MapObject?, this) === suspended) {
                                return suspended
                            }
                            // Returning here keeps the building search from running after a meet
                            // point was chosen.
                            return Unit
                        }
                        // Without a map the building result is null, and the selection is updated
                        // with no object.
                        val buildings = fragment.mapController?.mapState()?.let { state ->
                            val settings = fragment.viewModel.mapSettings.current()
                            // The building radius comes from the current map settings, or 300 when
                            // there are none.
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
                        if (viewModel.updateSelection(point, zoom, buildings?.first, this) === suspended) {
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
            // Kind 2 binds the two map buttons once the fragment's map exists. With no map it ends
            // at once and binds nothing.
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
            // Kind 3 polls nearby cars while the receiver scope is active, posting each list and
            // then waiting before the next load.
            3 -> {
                val viewModel = captured as AddressMapViewModel
                val nearbyCars = viewModel.nearbyCars
                val scope = receiver as CoroutineScope
                when (label) {
                    // States 0, 2 and 3 all go straight into the loop. Only state 1 still has a
                    // car list to post and a wait to start.
                    0 -> whenRegistered(result)
                    1 -> {
                        whenRegistered(result)
                        nearbyCars.post(result as List<*>)
                        // The interval setting is in seconds and defaults to 10, so the default
                        // wait is 10000 ms.
                        val intervalSeconds = NearbyRemoteSettings.get(SettingKey.NEARBY_CARS_INTERVAL) as Long?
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
                    // Checked at the top of each pass, so a cancelled scope stops the loop at its
                    // next wake-up.
                    if (!scope.isActive) return Unit
                    val point = viewModel.currentPoint
                    // A point alone is not enough; loading also needs the location to be
                    // available.
                    if (point != null && viewModel.locationState.isAvailable()) {
                        val tariffsState = (viewModel.tariffs as TariffsSource).state().flow.value as NearbyTariffsState
                        // Class ids come from the selected tariffs in the tariffs state. With none
                        // selected, an empty list is sent.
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
                        // Reached only when the load returned at once; a load that suspended posts
                        // its list in state 1 instead.
                        nearbyCars.post(cars as List<*>)
                        val intervalSeconds = NearbyRemoteSettings.get(SettingKey.NEARBY_CARS_INTERVAL) as Long?
                        val intervalMillis = TimeUnit.SECONDS.toMillis(intervalSeconds ?: 10L)
                        receiver = scope
                        label = 2
                        if (TaskUtils.delay(intervalMillis, this) === suspended) return suspended
                    } else {
                        // Without a usable point the list is cleared and the next check comes
                        // after 1000 ms, sooner than the default refresh.
                        nearbyCars.post(emptyList<Any>())
                        receiver = scope
                        label = 3
                        if (TaskUtils.delay(1000L, this) === suspended) return suspended
                    }
                }
                // The loop leaves only through its returns, so this Unit is never reached.
                @Suppress("UNREACHABLE_CODE")
                Unit
            }
            // Kind 4 places the camera for the address search screen's first position and may
            // request the address there. The receiver activity's flags decide whether anything
            // happens beyond the first camera move.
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
                                // This immediate camera move runs before any check, so the map
                                // centres on the coordinate even when the body returns early.
                                ScopeUtils.centerOn(controller, CoordinateConverter.toGeoPoint(coordinate))
                            }
                        }
                        // Stops when there is no coordinate, the map was moved by hand, the first
                        // position is already set, or state is being restored.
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
                // The rest runs only when the permission is not granted; with the permission
                // granted the body ends here.
                if (!(granted as Boolean)) {
                    val latitude = activity.viewModel.currentAddress?.location?.latitude
                    val longitude = activity.viewModel.currentAddress?.location?.longitude
                    // An address with no location, or with 0.0 for either coordinate, counts as
                    // unset. Any other address leaves the map alone.
                    if (latitude == null || longitude == null || latitude == 0.0 || longitude == 0.0) {
                        // Set before the camera move, so any later run of this body returns early.
                        activity.initialPositionSet = true
                        val viewModel = activity.viewModel
                        val mapCenter = activity.mapController?.mapState()?.center()
                            ?.let { CoordinateConverter.toCoordinate(it) }
                        var centerMatchesSelection = false
                        if (mapCenter != null) {
                            val selected = viewModel.selectionState().second as MapCoordinate?
                            if (selected != null) {
                                // Compares the map centre with the selected coordinate; the 4 is
                                // passed to the comparer unchanged.
                                centerMatchesSelection = CoordinateComparer.areClose(mapCenter, selected, 4)
                            }
                        }
                        // coordinate is non-null here, because a null one already returned in
                        // state 0.
                        val point = CoordinateConverter.toGeoPoint(coordinate!!)
                        activity.mapController?.let { controller ->
                            controller.cameraCommands.submit(CameraMoveCommand(point, activity.defaultZoom(), null, 12))
                        }
                        val searchJob = activity.viewModel.searchJob
                        // The address is requested only when no search is running, the search
                        // field is empty and unfocused, and the suggestions card is not visible (0
                        // is View.VISIBLE).
                        if (searchJob == null || !searchJob.isActive) {
                            val text = (activity.binding.searchEdit as ClearFocusEditText).text
                            if (text == null || text.length == 0) {
                                if (!(activity.binding.searchEdit as ClearFocusEditText).hasFocus()) {
                                    if ((activity.binding.suggestionsCard as CardView).visibility != 0) {
                                        val hintRoot = activity.binding.hintLayout.root
                                        // The hint row must also be hidden, unless the map centre
                                        // already matches the selection.
                                        if (hintRoot.visibility != 0 || centerMatchesSelection) {
                                            // Pending handler callbacks are dropped first, so an
                                            // earlier queued request does not run after this one.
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
            // Kind 5 waits the view model's input delay after a query change, then shows a warning
            // when the captured query matches the length pattern.
            5 -> {
                val viewModel = receiver as AddressQueryViewModel
                when (label) {
                    0 -> {
                        whenRegistered(result)
                        val inputDelay = viewModel.inputDelayMs.toDuration(DurationUnit.MILLISECONDS)
                        label = 1
                        if (TaskUtils.delayFor(inputDelay, this) === suspended) return suspended
                    }
                    1 -> whenRegistered(result)
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The restricted pattern applies only when the max length is nonzero and not
                // ignored; otherwise the default pattern is used. With a max length of 0 the
                // default pattern always applies.
                val pattern = if (viewModel.maxQueryLength != 0 && !viewModel.limitIgnored) {
                    viewModel.restrictedPattern.first as String
                } else {
                    viewModel.defaultPattern.first as String
                }
                if (viewModel.queryChecker.matches(captured as String, pattern)) {
                    // The toast carries the max length and the too-long text; the 5 is passed
                    // through unchanged.
                    viewModel.alerts.post(
                        ToastMessage(
                            viewModel.maxQueryLength,
                            viewModel.stringProvider.getString(com.pyaterochka.client.R.string.SearchQueryTooLongAlert),
                            5L,
                        ),
                    )
                }
                Unit
            }
            // Kind 7 passes its event to the captured handler and returns the handler's own
            // result, so the lambda's value is whatever handle produces.
            7 -> {
                val event = receiver as StreamEvent
                when (label) {
                    0 -> {
                        whenRegistered(result)
                        val handler = captured as StreamHandler
                        // The event is cleared from receiver before the call, because state 1 does
                        // not read it.
                        receiver = null
                        label = 1
                        handler.handle(event, this)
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
            // Kind 8 runs the chat sync only when the login data it receives counts as authorized;
            // otherwise it ends with Unit at once.
            8 -> {
                val loginData = receiver as LoginData
                when (label) {
                    0 -> {
                        whenRegistered(result)
                        if (BundleUtils.isAuthorized(loginData)) {
                            // The use case is read from the observer's lazy holder at the moment
                            // it is needed.
                            val syncUseCase = (captured as LoginObserver).syncUseCase.value
                            receiver = null
                            label = 1
                            if (syncUseCase.execute(this) === suspended) return suspended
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
            // Kind 10 reacts to an analytics initialization state. On Failed it cancels the init
            // job and the timeout job, where present; other states do nothing. No call in this
            // body suspends.
            10 -> {
                val state = receiver as InitializationState
                when (label) {
                    0 -> {
                        whenRegistered(result)
                        if (state is InitializationState.Failed) {
                            val initializer = captured as AnalyticsInitializer
                            receiver = null
                            label = 1
                            initializer.initJob?.cancel(null)
                            initializer.timeoutJob?.cancel(null)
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
            // Kind 11 loads the active orders and posts them paired with the view model's selected
            // position, read at the moment of posting.
            11 -> {
                val viewModel = captured as OrdersCountViewModel
                val target: LiveValue
                val orders: Any?
                when (label) {
                    0 -> {
                        whenRegistered(result)
                        target = viewModel.ordersData
                        val repository = viewModel.ordersRepository
                        // The target live value is kept in receiver across the load, so state 1
                        // posts to the same one.
                        receiver = target
                        label = 1
                        orders = repository.loadActiveOrders(this)
                        if (orders === suspended) return suspended
                    }
                    1 -> {
                        target = receiver as LiveValue
                        whenRegistered(result)
                        orders = result
                    }
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                target.post(Pair(orders, viewModel.selectedPosition))
                Unit
            }
            // Kind 13 runs a launch's block in a context built from the launch owner and the
            // scope's context, then calls onComplete. If the block throws, onComplete is not
            // called.
            13 -> {
                val launch = captured as ScopedLaunch
                when (label) {
                    0 -> {
                        whenRegistered(result)
                        val scope = receiver as CoroutineScope
                        val owner = launch.owner
                        val context: CoroutineContext = scope.coroutineContext
                        val scopedContext = ScopedContext(owner, context)
                        val block = launch.block
                        label = 1
                        if (block.invoke(scopedContext, this) === suspended) return suspended
                    }
                    1 -> whenRegistered(result)
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                launch.onComplete.invoke()
                Unit
            }
            // Kind 14 emits one contact event for the stored user: the primary phone when it is
            // not blank, otherwise the secondary phone. If there is no user, or both phones are
            // blank, the flow ends without emitting.
            14 -> {
                val emitter = receiver as FlowCollector<Any?>
                val user: Any?
                when (label) {
                    0 -> {
                        whenRegistered(result)
                        val userFlow = (captured as ContactSource).userRepository.userFlow()
                        receiver = emitter
                        label = 1
                        // firstOrNull gives null for a flow that completes empty, which is handled
                        // like a missing user.
                        user = FlowUtils.firstOrNull(userFlow, this)
                        if (user === suspended) return suspended
                    }
                    1 -> {
                        whenRegistered(result)
                        user = result
                    }
                    // State 2 follows the emit, so the only step left is to finish.
                    2 -> {
                        whenRegistered(result)
                        return Unit
                    }
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val loginData = (user as UserEntity?)?.let { UserMapper.toLoginData(it) } ?: return Unit
                val primary = loginData.primaryContact.takeUnless { it.isBlank() }
                val secondary = loginData.secondaryContact.takeUnless { it.isBlank() }
                val contact = primary ?: secondary ?: return Unit
                val event = ContactEvent(contact)
                receiver = null
                label = 2
                if (emitter.emit(event, this) === suspended) return suspended
                Unit
            }
            // Kind 15 decides whether to show the waiting panel for an order id. The panel shows
            // only for a waiting ride whose driver has not arrived, whose service type is TAXI or
            // CAR, and whose panel values parse. The ride's wait time must also not exceed the
            // configured free minutes, converted to ms.
            15 -> {
                val checker = captured as WaitingPanelChecker
                val loaded: Any?
                when (label) {
                    0 -> {
                        whenRegistered(result)
                        // A null order id ends the body with false before any load.
                        val orderId = receiver as Long? ?: return false
                        val repository = checker.ordersRepository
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
                val order = loaded as Trip?
                val ride = if (order != null) runCatching { order as? RideOrder }.getOrNull() else null
                // The config is read as a remote config source, and the panel values are a JSON
                // string under this key.
                val config: ConfigSource = checker.config as RemoteConfigSource
                val mapper = Gson()
                // Any parse failure leaves values null, which keeps the panel hidden.
                val values = runCatching {
                    mapper.fromJson<WaitingPanelValues>(
                        TaskUtils.jsonOrEmpty(config.getString("VALUES_FOR_WAITING_PANEL")),
                        WaitingPanelValuesType().type,
                    )
                }.getOrNull()
                val adjusted = if (values != null) {
                    // Converts the free minutes to ms; for example, 3 minutes become 180000.
                    WaitingPanelValues.withDelay(values, values.delay() * 60000L)
                } else {
                    null
                }
                val serviceType = ride?.serviceType() ?: ""
                var showPanel = false
                if (ride?.isWaiting() ?: false) {
                    // A ride that cannot say whether the driver arrived counts as not arrived.
                    if ((ride?.isDriverArrived()?.not() ?: true) &&
                        (serviceType == "TAXI" || serviceType == "CAR") &&
                        adjusted != null
                    ) {
                        // For example, with 3 free minutes (180000 ms), a wait time of 120000
                        // gives -60000, so the panel shows. A wait time of 200000 gives 20000, so
                        // it stays hidden.
                        if ((ride?.waitTime() ?: 0L) - adjusted.delay() <= 0L) {
                            showPanel = true
                        }
                    }
                }
                showPanel
            }
            // Kind 16 reports whether chat is available for an order id. The result is true only
            // when the loaded order is a ride that both supports chat and has it enabled. A null
            // id or a missing order gives false.
            16 -> {
                val loaded: Any?
                when (label) {
                    0 -> {
                        whenRegistered(result)
                        val orderId = receiver as Long? ?: return false
                        val repository = (captured as ChatAvailabilityChecker).ordersRepository as OrderRepository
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
                val order = loaded as Trip?
                val ride = if (order != null) runCatching { order as? RideOrder }.getOrNull() else null
                var chatAvailable = false
                if (ride?.supportsChat() ?: false) {
                    if (ride?.isChatEnabled() ?: false) {
                        chatAvailable = true
                    }
                }
                chatAvailable
            }
            // Kind 17 sends the picked category's id into the screen's selection channel,
            // suspending while the channel cannot take it.
            17 -> {
                when (label) {
                    0 -> {
                        whenRegistered(result)
                        val channel = (receiver as CategoryScreen).selectionChannel
                        val id = (captured as CategoryItem).id()
                        label = 1
                        if (channel.send(id, this) === suspended) return suspended
                    }
                    1 -> whenRegistered(result)
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            // Kind 18 refreshes a cached list. An invalidated source, or current items that differ
            // from the cache, trigger a reload event; unchanged items lead to loading the list and
            // posting it.
            18 -> {
                val viewModel = captured as CachedListViewModel
                val source = viewModel.listSource
                val cached: Vector<*>?
                val current: Any?
                when (label) {
                    0, 1 -> {
                        val invalidated: Any?
                        if (label == 0) {
                            whenRegistered(result)
                            label = 1
                            invalidated = source.isInvalidated()
                            if (invalidated === suspended) return suspended
                        } else {
                            whenRegistered(result)
                            invalidated = result
                        }
                        if (invalidated as Boolean) {
                            viewModel.reloadEvent.post(Unit)
                            return Unit
                        }
                        cached = viewModel.cachedItems
                        // The cached items are kept in receiver, so the comparison still has them
                        // if the current items arrive after a suspension.
                        receiver = cached
                        label = 2
                        current = source.currentItems()
                        if (current === suspended) return suspended
                    }
                    2 -> {
                        cached = receiver as Vector<*>?
                        whenRegistered(result)
                        current = result
                    }
                    3 -> {
                        val items = receiver as LiveValue
                        whenRegistered(result)
                        items.post(result)
                        return Unit
                    }
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The comparison uses equals, so a null cache and a null current value count as
                // unchanged.
                if (cached != current) {
                    viewModel.reloadEvent.post(Unit)
                } else {
                    val items = viewModel.items
                    // The target live value waits in receiver, so state 3 posts the loaded list to
                    // it.
                    receiver = items
                    label = 3
                    val loaded = source.loadItems(this)
                    if (loaded === suspended) return suspended
                    items.post(loaded)
                }
                Unit
            }
            // Both the item and the sink stay in the fields, so the resumed state needs nothing
            // from receiver.
            21 -> {
                when (label) {
                    0 -> {
                        whenRegistered(result)
                        val sink = receiver as ResultSink
                        val item = captured as DeliveryItem
                        label = 1
                        if (sink.deliver(item, this) === suspended) return suspended
                    }
                    1 -> whenRegistered(result)
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                Unit
            }
            // Kind 22 emits one feature state event built from the first value of the captured
            // source's enabled flow, then finishes.
            22 -> {
                val emitter = receiver as FlowCollector<Any?>
                val enabled: Any?
                when (label) {
                    0 -> {
                        whenRegistered(result)
                        val enabledFlow = (captured as FeatureStateSource).enabledFlow
                        receiver = emitter
                        label = 1
                        enabled = FlowUtils.first(enabledFlow, this)
                        if (enabled === suspended) return suspended
                    }
                    1 -> {
                        whenRegistered(result)
                        enabled = result
                    }
                    2 -> {
                        whenRegistered(result)
                        return Unit
                    }
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val event = FeatureStateEvent(enabled as Boolean)
                receiver = null
                label = 2
                if (emitter.emit(event, this) === suspended) return suspended
                Unit
            }
            // Kinds 23 to 28 run in the helpers below, which follow the same label and receiver
            // rules.
            23 -> runAutoSessionCheck(result)
            24 -> syncQueuePosition(result)
            25 -> pollWhileActive(result)
            28 -> processCheckCodeResult(result)
            27 -> invokeWithValue(result)
            26 -> invokeWrapped(result)
            else -> Unit
        }
    }

    // Kind 26 calls the receiver block with captured as its argument and this object as its
    // continuation. It returns whatever the block returns or, after a suspension, the value the
    // block resumed with.
    private fun invokeWrapped(result: Any?): Any? = when (label) {
        0 -> {
            whenRegistered(result)
            val block = receiver as Function2<Any?, Any?, Any?>
            label = 1
            block.invoke(captured, this)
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

    // Kind 27 does the same, but passes the value inside the captured wrapper as the argument.
    private fun invokeWithValue(result: Any?): Any? = when (label) {
        0 -> {
            whenRegistered(result)
            val block = receiver as Function2<Any?, Any?, Any?>
            val value = (captured as WrappedValue).value
            label = 1
            block.invoke(value, this)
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

    // Kind 25 posts a tick to the waiting order view model every 5000 ms while the scope is
    // active. States 0 and 1 run the same loop, since the delay is the only suspension.
    private fun pollWhileActive(result: Any?): Any? {
        val scope = receiver as CoroutineScope
        if (label != 0 && label != 1) {
            Errors.fail("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        whenRegistered(result)
        // The first tick is posted at once, and a cancelled scope stops the loop after its current
        // wait.
        while (scope.isActive) {
            (captured as WaitingOrderViewModel).responses.post(Unit)
            receiver = scope
            label = 1
            if (TaskUtils.delay(5_000L, this) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        return Unit
    }

    // Kind 23 refreshes, then applies the mode when the login data's mode is auto, then syncs
    // without force. Label 1 means the refresh returned, 2 the mode apply and 3 the sync; each
    // resume continues with the steps after it.
    private fun runAutoSessionCheck(result: Any?): Any? {
        val holder = captured as OrderDataHolder
        val loginData = receiver as LoginData
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0, 1 -> {
                if (label == 0) {
                    whenRegistered(result)
                    val refresher = holder.applicationScope.value
                    // The login data stays in receiver so the mode check can run after the refresh
                    // resumes.
                    receiver = loginData
                    label = 1
                    if (refresher.refresh() === suspended) {
                        return suspended
                    }
                } else {
                    whenRegistered(result)
                }
                // Any other mode skips the apply and goes straight to the sync.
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
        val syncer = holder.dataSyncer.value
        receiver = null
        label = 3
        if (syncer.sync(false, this) === suspended) {
            return suspended
        }
        return Unit
    }

    // Kind 24 checks the current order on the IO dispatcher and posts a confirmation when the
    // check returns true. A false check, a missing order id or any exception from the check leads
    // instead to the fallback. The fallback turns progress off and reloads the order, then marks
    // it WAIT_CLIENT, saves it, launches a refresh and posts it.
    private fun syncQueuePosition(result: Any?): Any? {
        val viewModel = captured as WaitingOrderViewModel
        val repository = viewModel.ordersRepository
        val currentOrder = viewModel.currentOrder
        val suspended = COROUTINE_SUSPENDED
        // The entry label is kept because the label field changes before the later branches read
        // it. The shared tail uses it to skip the save when the body resumes from the save.
        val resumedAt = label
        var outcome = result
        var order: Trip? = null
        when (resumedAt) {
            0, 1 -> {
                if (resumedAt == 0) whenRegistered(outcome)
                try {
                    if (resumedAt == 0) {
                        // A current order without an id throws here and lands in the fallback.
                        val orderId = (currentOrder.current() as Trip?)?.id()
                            ?: throw IllegalStateException()
                        label = 1
                        // OrderCheckBlock runs on Dispatchers.IO through the launcher, and its
                        // Boolean result decides the outcome.
                        outcome = CoroutineLauncher.withContext(
                            Dispatchers.IO,
                            OrderCheckBlock(repository, orderId, null, 0),
                            this,
                        )
                        if (outcome === suspended) {
                            return suspended
                        }
                    } else {
                        // If the result check throws here, the fallback handles that too, because
                        // the check sits inside the try.
                        whenRegistered(outcome)
                    }
                    if (outcome as Boolean) {
                        viewModel.orderConfirmed.post(Unit)
                        return Unit
                    }
                    // A false check is turned into an exception so it takes the same fallback
                    // path.
                    throw IllegalStateException()
                } catch (e: Exception) {
                    // Falls back to reloading the order
                    viewModel.inProgress.post(false)
                    // The reload prefers the current order's id and falls back to the view model's
                    // stored id. With neither, order stays null.
                    val orderId: Number? = (currentOrder.current() as Trip?)?.id() ?: viewModel.orderId
                    if (orderId != null) {
                        label = 2
                        outcome = repository.getOrder(orderId.toLong(), this)
                        if (outcome === suspended) {
                            return suspended
                        }
                        order = outcome as Trip?
                    }
                }
            }
            2 -> {
                whenRegistered(outcome)
                order = outcome as Trip?
            }
            3 -> {
                order = receiver as Trip?
                whenRegistered(outcome)
            }
            else -> {
                Errors.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        if (order != null) {
            // A resume from the save (state 3) must not set the status and save a second time.
            if (resumedAt != 3) {
                order.setStatus("WAIT_CLIENT")
                val orders = listOf(order)
                receiver = order
                label = 3
                if (repository.saveOrders(orders, true, true, this) === suspended) {
                    return suspended
                }
            }
            // The refresh is launched with the view model as scope after the save returns, without
            // waiting for the refresh to finish.
            CoroutineLauncher.launchDefault(viewModel, null, null, RefreshBlock(viewModel, null, 2), 3)
        }
        // Posted on every path except the confirmation, and null when no order could be reloaded.
        currentOrder.post(order)
        viewModel.orderUpdated.post(Unit)
        return Unit
    }

    // Kind 28 checks an entered wallet code and tracks the outcome. On success it confirms the
    // phone, stores the session and reports the connection. The resumedAt checks let one tail
    // serve every state: resuming in state 2 still stores the session, state 3 goes on to
    // reporting, and state 4 only posts the result.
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
                    // The progress flag turns on before the check and turns off only when the
                    // check fails; the other paths leave it on.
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
                // Analytics gets the success as the string 1 or 0, together with the phone from
                // the helper.
                val success = if (isSuccess) "1" else "0"
                tracker.track(
                    Analytics2Event(
                        "wKasproCheckCodeResult",
                        mapOf("phone" to phoneNumber, "success" to success),
                        true,
                    ),
                )
                // A null response counts as a failure. The message shown is the response's own, or
                // the generic error text when it has none.
                if (response?.success?.not() ?: true) {
                    paymentState.post(false)
                    viewModel.passcode.post(
                        response?.message
                            ?: viewModel.tapToSearch.getString(com.pyaterochka.client.R.string.ProgramErrorMsg),
                    )
                    return Unit
                }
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
        if (resumedAt <= 2) {
            val outcome = authResult as CalculationResult
            // A confirm result that is not a Success posts false with no value and stops before
            // the session store.
            if (outcome !is Success) {
                paymentLiveData.post(Pair(false, null))
                return Unit
            }
            val sessionStore = viewModel.sessionStore
            label = 3
            // The confirmed session goes to the session store. Only a suspension matters here; the
            // returned value is not read.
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
        // The pair's first part is true whether or not the report succeeded; only the second part
        // carries the report's value.
        val verificationResult = if (connection is Success) {
            Pair(true, connection.value)
        } else {
            Pair(true, null)
        }
        paymentLiveData.post(verificationResult)
        return Unit
    }
}
