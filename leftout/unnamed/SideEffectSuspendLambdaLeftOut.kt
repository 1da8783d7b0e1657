/*
 * The cases of SideEffectSuspendLambda that nothing in the tree constructs (18:00 DECISION 2) and whose
 * owners stand nowhere: 0 (ProfileStore), (2, the joint trip's intent, is back in SideEffectSuspendLambda, s21/order-b), (4, the main screen's deep link, is back in SideEffectSuspendLambda, s21/order-b), 6
 * (TripViewModel) and 11 (ListenableFutureValue/DriverAuctionState) are back too, as is 13, s27/ob (0, a preference edit, and 12, the
 * analytics start-up failure sent to Firebase, are back in SideEffectSuspendLambda, s16/order-a) (14, WaitOfferEvent,
 * went back in s12; 9, the service screen's date pick, and 10 are back, s20/order-c), moved here verbatim from invokeSuspend with their run functions; the when keeps its
 * else (runDefault, now back in the build). Left out of the build.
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

// s6-order-b (DECISION 2): cases 1, 3 (back in SideEffectSuspendLambda, s21/order-b: the joint trip's first load's end), 5 (their owners' members stand nowhere: trip/basePresenter/TrackingServiceHolder,
// progressView/ResultCallback, MainPresenter/toolbar.cityButton), 9 (OrderServiceFragment's date picker), 10
// (FlowProducer), 13 (RideHolder/auction queue; back in SideEffectSuspendLambda, s27/ob): nothing constructs them (the default, runDefault, is back in the build: VpnStateHandler 15, s17/vpn)
            1 -> run1()
            5 -> run5()
    @JvmName("run1")
    private fun run1(): Any? {
        val coroutineScope = scope as CoroutineScope
        val activity = firstArg as JointTripInfoActivity
        val address = activity.presenter.trip?.address
        // With no first route point, the branch returns early, so the camera, the overlay, the
        // callback and the launch are all skipped.
        val location = (activity.basePresenter() as TrackingServiceHolder).routePoints().firstOrNull() as LocationPoint?
            ?: return Unit
        // A missing address becomes empty strings rather than null.
        val baseAddress = address?.baseAddress ?: ""
        val fullAddress = address?.fullAddress ?: ""
        val cameraOffset = activity.cameraOffset().toFloat()
        val markerOptions = MarkerOptions(location, cameraOffset)
        val animationOptions = CamAnimOpts(baseAddress, fullAddress, markerOptions)
        val map = activity.mapController
        if (map != null) {
            // Gives the vertical camera offset in whole pixels, multiplying before dividing. With
            // a map height of 1000 and a peek height of 501, this is 1000 - 1503/5 - 500 = 1000 -
            // 300 - 500 = 200.
            val offsetY = activity.binding.mapContainer.measuredHeight - activity.peekHeight() * 3 / 5 -
                    activity.binding.mapContainer.measuredHeight / 2
            map.animateCamera(animationOptions, offsetY)
        }
        activity.helper = LoadingOverlay(activity, activity)
        val onComplete = secondArg as Function0<Unit>
        onComplete()
        // Starts only after onComplete has returned.
        coroutineScope.launch(block = ActivityLaunchLambda(activity, null, 0))
        return Unit
    }

    @JvmName("run5")
    private fun run5(): Any? {
        val visible = (firstArg as MainPresenter).remoteConfig.getInt(1, "NEED_SHOW_CITY_BUTTON_ON_MAIN_SCREENS") != 0
        val title = (secondArg as CityInfo).name
        val activity = scope as MainActivityV2
        val button = (activity.binding.toolbar as ToolbarBinding).cityButton as MaterialButton
        button.setShown(visible)
        button.text = title
        return Unit
    }
