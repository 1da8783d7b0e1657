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
 * s28/inf3: kinds 16 (chat availability), 23 (auto session), 24 (queue position), 28 (wallet code check), 2 (map buttons) and
 * 3 (nearby cars) went back.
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
}
