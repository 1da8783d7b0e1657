/*
 * The kinds of SuspendTaskLambda2 that nothing in the tree constructs (only 4 OrderPanelFragment,
 * 5 OrderServiceFragment, 6 its route point answer and 12 SplashScreen are built), with the two constructors only they use,
 * moved here verbatim (kinds 10, the periodic chat sync, and 11, the install referrer's report, are back with both constructors, s20/infra;
 * kinds 1, 3, 8 and 9, the per-index loads, the card check and the indexed handler, with their plain types, s23/infra) (17:45 / 18:00 decisions on mixed switchboards). Left out of the build (see
 * the README's list of pending files).
 */
package unnamed

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import unnamed.ResultUtils as ResultKt
import unnamed.DelayUtils as DelayHelper
import unnamed.CoroutineContinuation as Continuation2
import unnamed.CoroutineLauncher.Companion as CoroutineHelper2
import kotlinx.coroutines.isActive
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.os.Looper
import android.os.Parcelable
import androidx.activity.result.IntentSenderRequest as SenderRequest
import com.google.android.gms.wallet.PaymentData
import androidx.fragment.app.Fragment
import com.android.installreferrer.api.ReferrerDetails
import com.google.android.gms.common.api.ResolvableApiException
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.feature.route.EditRoutePanel
import com.priravik.priravik.feature.splash.SplashScreen
import kotlin.Pair
import kotlin.Unit
import kotlin.collections.toMutableList
import java.util.ArrayList
import java.util.Locale

internal class SuspendTaskLambda2LeftOut : SuspendLambdaBase, Function2<Any?, Any?, Any?> {
    override fun create(value: Any?, rd: Continuation2): Continuation2 = when (kind) {
        0 -> SuspendTaskLambda2(host as EditTripActivity, index, argument as PaymentArg, rd, 0)
        2 -> SuspendTaskLambda2(argument as ServiceArg, index, rd, 2).also { it.host = value }
        7 -> SuspendTaskLambda2(host as OrderServiceFragment, index, argument as PaymentArg, rd, 7)
        13 -> SuspendTaskLambda2(host as OrderViewModel2, index, argument as String, rd, 13)
    }

    override fun invokeSuspend(o: Any?): Any? {
        val COROUTINE_SUSPENDED = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                // Any state other than the ones a kind expects reaches Preconditions.fail and
                // returns null.
                if (state != 0) {
                    if (state != 1) {
                        Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // On resume, this rethrows a failure from the suspended call; kinds 1 and 2
                    // catch it instead.
                    ResultKt.throwOnFailure(o)
                } else {
                    ResultKt.throwOnFailure(o)
                    val activity = host as EditTripActivity
                    val viewModel = activity.routeViewModel.value as OrderViewModel3Type
                    val c = index
                    val paymentArg = argument as PaymentArg
                    // state is set before any suspending call, so a resume after reloadForIndex
                    // finishes at the state 1 branch.
                    state = 1
                    val infoState = viewModel.orderInfoState
                    val orderInfo = infoState.current() as OrderInfo?
                    val result: Any?
                    if (orderInfo == null) {
                        result = Unit
                    } else {
                        var title = paymentArg.title
                        // A null payment title is posted as an empty string. The second OrderInfo
                        // field is always posted empty, while the other fields are copied from the
                        // current info.
                        if (title == null) {
                            title = ""
                        }
                        infoState.post(
                            OrderInfo(title, "", orderInfo.subtitle, orderInfo.position, orderInfo.isEnabled, orderInfo.isSelected)
                        )
                        if (paymentArg.reload) {
                            result = viewModel.reloadForIndex(c, this)
                        } else {
                            result = Unit
                        }
                    }
                    if (result === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            2 -> { // Runs the per-index database action; returns whether it succeeded.
                val scope = host as kotlinx.coroutines.CoroutineScope
                var failure: Throwable? = null
                if (state != 0) {
                    if (state != 1) {
                        Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        ResultKt.throwOnFailure(o)
                    } catch (e2: Throwable) {
                        failure = e2
                    }
                } else {
                    ResultKt.throwOnFailure(o)
                    val serviceArg = argument as ServiceArg
                    val c = index
                    try {
                        val appSession = serviceArg.session
                        host = scope
                        state = 1
                        val performed = DbCalls.perform(
                            this, appSession.store.database, false, true, PerIndexAction(c, 4)
                        )
                        // Any non-suspended result is dropped; only the suspend marker is
                        // propagated.
                        if ((if (performed !== COROUTINE_SUSPENDED) Unit else performed)
                            === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    } catch (e3: Throwable) {
                        failure = e3
                    }
                }
                val outcome: Any = if (failure == null) Unit else FailureResult(failure)
                val error = Results.exceptionOrNull(outcome)
                if (error != null) {
                    AppLog.logError(scope, error)
                }
                // Returns false whenever the action threw, either before suspending or on resume,
                // after the error has been logged.
                return outcome !is FailureResult
            }
            7 -> {
                val paymentArg = argument as PaymentArg
                val c = index
                val orderServiceFragment = host as OrderServiceFragment
                if (state != 0) {
                    if (state != 1) {
                        Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultKt.throwOnFailure(o)
                    return Unit
                }
                ResultKt.throwOnFailure(o)
                val routeTracker = orderServiceFragment.routeTracker()
                // routeEdited is set before tracking, so the tracker sees the route as edited when
                // trackRoute runs.
                routeTracker.routeEdited = true
                val emptyItems = EmptyItems.instance
                val pair = Pair(1, paymentArg)
                routeTracker.trackRoute(emptyItems, mapOf(pair), "OrderServiceFragment", true)
                val routeViewModel = orderServiceFragment.routeViewModel()
                state = 1
                val orderStore = routeViewModel.orderStore as OrderStateStoreImpl
                // send does not suspend, so this branch always returns Unit, and the state 1
                // resume path is reached only through an external resume.
                orderStore.execute(OrderDataAction(paymentArg, orderStore, c, 3))
                return if ((Unit as Any) === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
            }
            13 -> { // Replaces the text of the field at `index` and saves the trip.
                val viewModel = host as OrderViewModel2
                val loaded: Any?
                if (state != 0) {
                    if (state != 1) {
                        if (state == 2) {
                            ResultKt.throwOnFailure(o)
                            return Unit
                        }
                        Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultKt.throwOnFailure(o)
                    loaded = o
                } else {
                    ResultKt.throwOnFailure(o)
                    val repository = viewModel.tripRepository
                    val orderId = viewModel.orderSession.orderId()
                    state = 1
                    loaded = repository.loadTrip(orderId, false, this)
                    if (loaded === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                val trip = loaded as TripBase?
                if (trip != null) {
                    // A trip that is not an OrderStatus gives null here, and the trip is left
                    // unsaved.
                    val cast: Any? = try {
                        trip as? OrderStatus
                    } catch (e1: Throwable) {
                        FailureResult(e1)
                    }
                    val orderStatus = (if (cast is FailureResult) null else cast) as OrderStatus?
                    if (orderStatus != null) {
                        val c = index
                        val text = argument as String
                        val field = orderStatus.fields().getOrNull(c) as OrderField?
                        if (field != null) {
                            val updatedField = OrderField.copyWith(field, text, null, 1073741311)
                            val mutableList = orderStatus.fields().toMutableList()
                            // Only the field at index c is replaced. The list is copied into a new
                            // ArrayList before it goes into the updated status.
                            mutableList.set(c, updatedField)
                            val updatedStatus = OrderStatus.copyWith(
                                orderStatus, ArrayList(mutableList), null, null,
                                null, null, -262145, -1, 32767
                            )
                            // A resume at state 2 ends immediately, so saveTrip runs at most once
                            // per invocation.
                            state = 2
                            if (viewModel.saveTrip(updatedStatus, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                    }
                }
                return Unit
            }
        }
    }
}
