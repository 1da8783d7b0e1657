/*
 * The cases of SideEffectSuspendLambda that nothing in the tree constructs (18:00 DECISION 2) and whose
 * owners stand nowhere: 0 (ProfileStore), 2 (JointTripView), 4 (MainPresenter's queue owner), 6
 * (TripViewModel), 11 (ListenableFutureValue/DriverAuctionState), 12 (FirebaseHolder) and 14
 * (WaitOfferEvent), moved here verbatim from invokeSuspend with their run functions; the when keeps its
 * else (runDefault). Left out of the build.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import unnamed.UserLocation as CityInfo
import unnamed.AnalyticsEvent as AnalyticsRecord
import kotlin.Result
import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.pyaterochka.client.R
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.feature.trip.wait_driver_offer.WaitDriverOfferPanel
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import unnamed.SuspendLambdaBase as SuspendLambda
import unnamed.throwOnFailure
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

            0 -> run0()
            2 -> run2()
            4 -> run4()
            6 -> run6()
            11 -> run11()
            12 -> run12()
            14 -> run14()
    @JvmName("run0")
    private fun run0(): Any? {
        val store = scope as ProfileStore
        val key = firstArg as PreferenceKey<Long?>
        val value = secondArg as Long?
        store.put(key, value)
        return Unit
    }

    @JvmName("run2")
    private fun run2(): Any? {
        val view = scope as JointTripView
        (firstArg as TrackingServiceHolder).handleIntent(view, secondArg as Intent)
        return Unit
    }

    @JvmName("run4")
    private fun run4(): Any? {
        val context = scope as BaseActivity
        val path = firstArg as String
        val code = ((secondArg as MainPresenter).queueOwner as QueueOwner).currentCode()
        // Any failure while building the link or starting the activity is logged and not rethrown.
        // This includes having no activity for the VIEW intent.
        try {
            AppLog.info(context, "Deeplink", "String: " + DeepLinkNavigator.buildDeepLink(path, code))
            val uri = Uri.parse(DeepLinkNavigator.buildDeepLink(path, code))
            context.startActivity(Intent("android.intent.action.VIEW", uri))
        } catch (error: Throwable) {
            AppLog.error(context, error)
        }
        return Unit
    }

    @JvmName("run6")
    private fun run6(): Any? {
        // A null receiver leaves the existing timer untouched.
        val event = scope as Unit?
        if (event != null) {
            val viewModel = firstArg as TripViewModel
            val timeout = (secondArg as Trip).config.waitSeconds.toDuration(DurationUnit.SECONDS)
            // The previous timer is cancelled before the new one is stored, so at most one timeout
            // job per view model runs from here.
            viewModel.timeoutJob?.cancel(null)
            viewModel.timeoutJob = viewModel.viewModelScope.launch(block = DelayLambda(viewModel, timeout, null, 3))
        }
        return Unit
    }

    @JvmName("run11")
    private fun run11(): Any? {
        val coroutineScope = scope as CoroutineScope
        val value = firstArg as ListenableFutureValue
        val driverAuctionState = secondArg as DriverAuctionState
        // Unlike the other branches, this returns the launched Job instead of Unit.
        return coroutineScope.launch(block = SuspendDispatchLambda(value, driverAuctionState, null, 16))
    }

    @JvmName("run12")
    private fun run12(): Any? {
        val holder = firstArg as FirebaseHolder
        val bundle = secondArg as LinkedHashMap<String, String>
        try {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(holder.context)
            val params = Bundle()
            for ((k, v) in bundle) params.putString(k, v)
            firebaseAnalytics.logEvent("badInitAnalytics", params)
        } catch (cT: Throwable) {
            // Cancellation is passed on. Any other analytics failure is dropped, so the caller
            // continues.
            if (cT is CancellationException) {
                throw cT
            }
        }
        return Unit
    }

    @JvmName("run14")
    private fun run14(): Any? {
        val event = scope as WaitOfferEvent
        AppLog.debug(firstArg as CoroutineScope, "WaitOffer", "handleWaitDriverOfferEvent: $event")
        val activity = secondArg as TripActivity
        when (event) {
            is OfferShown -> {
                activity.removePanel("wait_driver_offer")
            }

            is OfferHidden -> {
                val tripId = activity.viewModel.ride.currentTripId()
                // The key is the trip id followed by the panel tag, e.g. trip 42 gives
                // "42wait_driver_offer".
                val sharedKey = "$tripId" + "wait_driver_offer"
                val shownCounter = activity.viewModel.shownCounter
                // The counter is raised before the panel is shown, so the analytics event and the
                // panel happen at most once per trip id.
                if (shownCounter.count(sharedKey) < 1) {
                    shownCounter.increment(sharedKey)
                    val analytics = activity.waitDriverOfferAnalytics
                    val tracker = analytics.tracker as AnalyticsTracker
                    val params = mapOf(
                        "oid" to tripId.toString(),
                        "uid" to (analytics.uidProvider as UidProvider).uidFor(tripId)
                    )
                    tracker.track(AnalyticsRecord(4, "tWait", params))
                    val fragmentManager = activity.supportFragmentManager
                    val offer = event.offer
                    val panel = WaitDriverOfferPanel()
                    val arguments = Bundle()
                    arguments.putLong("extraTripId", tripId)
                    arguments.putParcelable("extraOffer", offer)
                    panel.arguments = arguments
                    activity.showBottomSheet(fragmentManager, panel, "wait_driver_offer")
                }
            }
        }
        return Unit
    }

