/*
 * The kinds of SuspendingActionLambda that nothing in the tree constructs, moved here verbatim
 * (SESSION5 DECISION 2 / orphan rule): their subjects (payment-method listener, map search
 * controller and buttons, address map/query view models, stream events, login sync, WorkManager
 * constraint tracking, analytics init, counters, scoped launch, contacts, waiting panel, chat
 * availability, categories, cached lists, channel/flow feeding, feature state, auto session,
 * waiting-order polling, wrapped values, wallet code check) and Room's transaction runner exist
 * nowhere in the tree or are library internals. Left out of the build.
 * kinds 7 (stream events), 8 (login sync), 13 (scoped launch), 17 (category pick), 21 (delivery), 22 (feature state) and 27
 * (wrapped values, with invokeWithValue) went back into SuspendingActionLambda.
 * kinds 5 (address query check), 10 (analytics start failure), 11 (orders count), 14 (contact),
 * 18 (cached list), 25 (waiting-order poll, with pollWhileActive) and 0 (payment methods added) went back too.
 * kind 15 (the waiting panel's check) went back.
 * kinds 16 (chat availability), 23 (auto session), 24 (queue position), 28 (wallet code check), 2 (map buttons) and
 * 3 (nearby cars) went back.
 * kinds 1 (the map search's nearest meet point or building) and 4 (the address search's first position) went back;
 * what stays here copies library code (README): 9, 19, 20 and the else with its constructor.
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
