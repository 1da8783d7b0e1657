/*
 * The bodies of CoroutineStepLambda that nothing in the tree constructs, moved here verbatim with
 * their create lines: project steps over members this tree does not hold (price requests 7, tracking
 * service locations and checker 16/17, the trips
 * list's delete). Back in CoroutineStepLambda: 26, 28 (s20/start-b), 27, 11, 8 (s21/start-b), 25 and
 * its helper cancelOrder (s22/csl), 3, the action store's error and finish (s23/csla), the pending payment choice 24 (s26/tcp). Left out of the
 * build (see the README's list of pending files).
 */
package unnamed

import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.withResumed
import com.priravik.analytics.data.models.SessionParam
import com.priravik.priravik.feature.main.trips.TripsFragment
import com.priravik.priravik.feature.payments.account.PaymentAccountActivity
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.feature.splash.SplashScreen
import com.priravik.priravik.feature.tariffs.panel.TariffsPanel
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.struct.SuccessMessageResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import ru.rustore.sdk.appupdate.model.AppUpdateInfo
import ru.rustore.sdk.appupdate.model.InstallState
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.DetailsItem as TariffOption
import unnamed.TaxiTariff as Tariff
import unnamed.OrderStatus as Order
import unnamed.CardItem as PaymentAction
import unnamed.SbpOption as PaymentRetryAction
import unnamed.ChangeThird as DeeplinkAction

internal class CoroutineStepLambdaLeftOut2(var receiver: Any?, val argument: Any?, val completion: Continuation<*>?, val switchId: Int) {
    var label: Int = 0

    fun create(value: Any?, completion: Continuation<*>): Any? = when (switchId) {
        7 -> CoroutineStepLambda(receiver as TariffsViewModel, argument as PriceRequest, completion, 7)
        16 -> CoroutineStepLambda(receiver as TrackingService, argument as List<*>?, completion, 16)
        17 -> CoroutineStepLambda(argument as TrackingService, completion, 17)
        else -> null
    }

    fun invokeSuspend(value: Any?): Any? {
        when (switchId) {

            7 -> {
                val viewModel = receiver as TariffsViewModel
                var result: Any? = value
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        val priceRepository = viewModel.priceRepository
                        val params = (argument as PriceRequest).params ?: emptyMap()
                        val tariffIds = viewModel.selectedCategory?.tariffs?.map { (it as Tariff).classId }
                            ?: emptyList()
                        label = 1
                        result = priceRepository.fetchPrices(params, tariffIds, this)
                        if (result === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    // Labels 1 and 2 fall through to the shared tail. There, the label decides
                    // which results still need processing.
                    1, 2 -> value.throwOnFailure()
                    // Resuming after refresh has nothing left to do.
                    3 -> {
                        value.throwOnFailure()
                        return Unit
                    }
                    else -> {
                        AppLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // This runs only on the path that has just finished fetchPrices. After infoLoader
                // resumes, the label is 2 and only the info loop runs.
                if (label == 1) {
                    for (entry in result as Iterable<PriceEntry>) {
                        viewModel.prices.put(entry.key, entry.price)
                    }
                    val infoLoader = viewModel.infoLoader
                    val category = viewModel.selectedCategory
                    val point = viewModel.route.points.firstOrNull() as RoutePoint?
                    label = 2
                    result = infoLoader.load(category, point, this)
                    if (result === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                for (info in result as Iterable<TariffInfo>) {
                    val counts = viewModel.tariffCounts
                    val key = info.id.toString()
                    counts.put(key, info.count)
                }
                label = 3
                if (viewModel.refresh(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }

            16 -> {
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        val service = receiver as TrackingService
                        val locations = argument as List<*>?
                        label = 1
                        if (service.sendLocations(locations, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> value.throwOnFailure()
                    else -> {
                        AppLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }

            17 -> {
                val service = argument as TrackingService
                val flag: AtomicBoolean
                var result: Any? = value
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        flag = service.canTrack
                        val checker = service.trackingChecker()
                        // The flag is kept in receiver across both suspensions. It is read back in
                        // the 1 and 2 branches.
                        receiver = flag
                        label = 1
                        result = checker.isEnabled(this)
                        if (result === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1, 2 -> {
                        flag = receiver as AtomicBoolean
                        value.throwOnFailure()
                    }
                    else -> {
                        AppLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                if (label == 1) {
                    if (!(result as Boolean)) {
                        flag.set(false)
                        return Unit
                    }
                    val checker = service.trackingChecker()
                    receiver = flag
                    label = 2
                    result = checker.isBlocked(this)
                    if (result === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                flag.set(!(result as Boolean))
                return Unit
            }





            else -> {
                val fragment = receiver as TripsFragment
                val result: Any?
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        val viewModel = fragment.getTripsViewModel()
                        val trip = argument as Trip
                        label = 1
                        val repository = viewModel.tripRepository
                        val tripId = trip.id
                        // The trip is deleted on the io dispatcher. The Boolean result chooses
                        // between the deleted message and the connection error message.
                        result = CoroutineLauncher.withContext(Dispatchers.IO, DeleteTripLambda(repository, tripId, null, 1), this)
                        if (result === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        value.throwOnFailure()
                        result = value
                    }
                    else -> {
                        AppLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val messageRes = if (result as Boolean) {
                    com.pyaterochka.client.R.string.ride_deleted_from_history
                } else {
                    com.pyaterochka.client.R.string.ConnectionErrorMsg
                }
                fragment.postAction(MessageAction(messageRes, 2, fragment))
                return Unit
            }
        }
        return Unit
    }
}
