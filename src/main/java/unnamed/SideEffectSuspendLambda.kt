// Extends the stdlib's internal coroutine base class and uses its internal Result helper.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import unnamed.UserLocation as CityInfo
import unnamed.AnalyticsEvent
import unnamed.FlowSource as FlowProducer
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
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
import unnamed.SplashView
import unnamed.AppInfoProvider as QueueOwner
import unnamed.JointTripHost as JointTripView
import unnamed.JointTripPresenter as TrackingServiceHolder
import unnamed.CallbackDispatcher4 as ResultCallback
import unnamed.AuctionNotificationHelper as NotificationHelper
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng

/**
 * Merged suspend-lambda: switch on caseId, in-place copies of each merged lambda body.
 */
class SideEffectSuspendLambda(
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?,
    completion: Continuation<Any?>?,
    @JvmField val caseId: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Holds the receiver handed to create for most cases, or, for cases 7 and 9, the fragment
     * given to the secondary constructor; each runN casts it to the type its case expects, so a
     * caseId paired with the wrong receiver fails with a ClassCastException.
     */
    @JvmField
    var scope: Any? = null

    /**
     * Used by the date picker cases: the calendar and date become firstArg and secondArg, and the
     * fragment goes into scope so that create can carry it over unchanged.
     */
    constructor(
        fragment: BaseFragment?,
        calendar: Calendar?,
        date: Date?,
        completion: Continuation<Any?>?,
        caseId: Int,
    ) : this(calendar, date, completion, caseId) {
        // Set after the primary constructor has run; create reads it back from here when it copies
        // case 7 or 9.
        scope = fragment
    }

    /**
     * Builds a fresh instance for each invocation with the same arguments and caseId, so no state
     * from this instance is reused; value is the lambda's receiver.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        // Example: caseId 3 with value set to an activity yields a copy whose scope is that
        // activity, while caseId 7 ignores value and keeps the stored fragment.
        val lambda = when (caseId) {
            // The date picker cases keep their fragment instead of taking the new receiver.
            7, 9 -> SideEffectSuspendLambda(scope as BaseFragment?, firstArg as Calendar?, secondArg as Date?, continuation, caseId)
            else -> SideEffectSuspendLambda(firstArg, secondArg, continuation, caseId).also { it.scope = value }
        }
        return lambda as Continuation<Unit>
    }

    /**
     * The two-argument entry point: p1 is the receiver and p2 the caller's continuation. It makes
     * a copy and runs its body once with a successful Unit result. No case body calls a suspend
     * function, so the case's return value comes straight back from here.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as SideEffectSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    /**
     * throwOnFailure rethrows a failed result before any case runs. Ids 0 to 14 each map to their
     * own runN, and any other id falls through to runDefault.
     */
    public override fun invokeSuspend(result: Any?): Any? {
        result.throwOnFailure()
        return when (caseId) {
            0 -> run0()
            1 -> run1()
            2 -> run2()
            3 -> run3()
            4 -> run4()
            5 -> run5()
            6 -> run6()
            7 -> run7()
            8 -> run8()
            9 -> run9()
            10 -> run10()
            11 -> run11()
            12 -> run12()
            13 -> run13()
            14 -> run14() // the trip screen's wait-offer events (TripActivity collects them)
            else -> runDefault() // 15: VpnStateHandler's warning, shown on its activity
        }
    }

    @JvmName("run0")
    private fun run0(): Any? {
        // scope is the preferences being edited, firstArg the key and secondArg the Long to store
        // under it.
        val store = scope as MutablePreferences
        val key = firstArg as Preferences.Key<Long?>
        val value = secondArg as Long?
        store.put(key, value)
        return Unit
    }

    @JvmName("run1")
    private fun run1(): Any? {
        // Centres the joint trip map on the route's first point, installs the loading overlay,
        // runs the caller's callback and then launches a follow-up lambda in the receiver scope.
        val coroutineScope = scope as CoroutineScope
        val activity = firstArg as JointTripInfoActivity
        val address = activity.presenter.trip?.address
        // With no route points the case returns at once, so there is no camera move, no overlay,
        // no callback and no launch.
        val location = (activity.basePresenter() as TrackingServiceHolder).routePoints().firstOrNull()
            ?: return Unit
        // Missing address parts become empty strings, so the animation options always get non-null
        // text.
        val baseAddress = address?.baseAddress ?: ""
        val fullAddress = address?.fullAddress ?: ""
        val cameraOffset = activity.cameraOffset().toFloat()
        val markerOptions = CameraMarker(location, cameraOffset)
        val animationOptions = CamAnimOpts(baseAddress, fullAddress, markerOptions)
        val map = activity.mapController
        if (map != null) {
            // offsetY is the container height minus three fifths of the peek height minus half the
            // container height. Example: height 1000 and peek 500 give 1000 - 300 - 500 = 200 px.
            // A null map skips only the camera move.
            val offsetY = activity.binding.mapContainer.measuredHeight - activity.peekHeight() * 3 / 5 -
                    activity.binding.mapContainer.measuredHeight / 2
            map.animateCamera(animationOptions, offsetY)
        }
        // The overlay is replaced even when there is no map controller.
        activity.helper = JointTripLoadingOverlay(activity, activity)
        val onComplete = secondArg as Function0<Unit>
        // The callback runs before the launch, so it finishes before ActivityLaunchLambda kind 0
        // is even scheduled.
        onComplete()
        coroutineScope.launch(block = ActivityLaunchLambda(activity, null, 0))
        return Unit
    }

    @JvmName("run5")
    private fun run5(): Any? {
        // Any non-zero remote config value shows the city button. The title below is set whether
        // or not the button is shown.
        val visible = (firstArg as MainScreenViewModel).remoteConfig.getInt(1, "NEED_SHOW_CITY_BUTTON_ON_MAIN_SCREENS") != 0
        val title = (secondArg as CityInfo).name
        val activity = scope as MainActivityV2
        val button = activity.binding.toolbar.cityButton as MaterialButton
        button.setShown(visible)
        button.text = title
        return Unit
    }

    @JvmName("run2")
    private fun run2(): Any? {
        // scope is the joint trip screen, which the presenter receives together with the intent.
        val view = scope as JointTripView
        (firstArg as TrackingServiceHolder).handleIntent(view, secondArg as Intent)
        return Unit
    }

    @JvmName("run3")
    private fun run3(): Any? {
        // The progress is hidden in two ways, the activity's own and the loading view, before the
        // callback gets the activity and the presenter's current trip info.
        val activity = scope as JointTripInfoActivity
        activity.hideProgress()
        activity.binding.progressView.setShown(false)
        (firstArg as ResultCallback).invoke(activity, (secondArg as TrackingServiceHolder).currentState)
        return Unit
    }

    @JvmName("run4")
    private fun run4(): Any? {
        val context = scope as BaseActivity
        val path = firstArg as String
        // The app info's link scheme is what the deep link is built under.
        val code = ((secondArg as MainScreenViewModel).queueOwner as QueueOwner).currentCode()
        try {
            // The link is built twice, once to log it and once to parse it, so both calls must
            // produce the same string.
            AppLog.info(context, "Deeplink", "String: " + DeepLinkNavigator.buildDeepLink(path, code))
            val uri = Uri.parse(DeepLinkNavigator.buildDeepLink(path, code))
            context.startActivity(Intent("android.intent.action.VIEW", uri))
        } catch (error: Throwable) {
            // Any failure, such as a parse error or no activity able to handle the VIEW intent, is
            // logged rather than thrown, and the case still returns Unit.
            AppLog.error(context, error)
        }
        return Unit
    }

    @JvmName("run6")
    private fun run6(): Any? {
        // The receiver is a nullable Unit event, and a null event skips the whole case. Example:
        // waitSeconds 30 yields a 30-second timeout.
        val event = scope as Unit?
        if (event != null) {
            val viewModel = firstArg as TripViewModel
            val timeout = (secondArg as TimedTrip).config.waitSeconds.toDuration(DurationUnit.SECONDS)
            // The previous timeout job is cancelled before a new one is stored, so this path
            // leaves at most one pending timer.
            viewModel.timeoutJob?.cancel(null)
            // DelayLambda kind 3 gets the view model and the timeout.
            viewModel.timeoutJob = viewModel.viewModelScope.launch(block = DelayLambda(viewModel, timeout, null, 3))
        }
        return Unit
    }

    @JvmName("run7")
    private fun run7(): Any? {
        // Handles a date picker result for the order panel.
        val fragment = scope as OrderPanelFragment
        val viewModel = fragment.viewModel
        val calendar = firstArg as Calendar
        val chosenDate = secondArg as Date?
        if (chosenDate != null) {
            // The formatter is shared, and its time zone is set to the calendar's before
            // formatting; that zone stays set on the shared instance afterwards.
            val sdf = DateFormatHolder.format
            sdf.timeZone = calendar.timeZone
            viewModel.scheduledDateTime.value = sdf.format(chosenDate)
        } else {
            // A null date clears the scheduled time. onDateTimeChanged runs in both branches.
            viewModel.scheduledDateTime.value = null
        }
        viewModel.onDateTimeChanged()
        return Unit
    }

    @JvmName("run8")
    private fun run8(): Any? {
        // Defers the dispatch until the view model's init job completes. The handler runs on
        // normal completion with a null cause and also when the job is cancelled or fails.
        val producer = scope as FlowProducer
        val viewModel = firstArg as OrderViewModel3
        val context = secondArg as Context
        // DispatchLambda kind 10 receives the view model, the context and the producer.
        viewModel.initJob.invokeOnCompletion(DispatchLambda(viewModel, context, producer, 10))
        return Unit
    }

    @JvmName("run9")
    private fun run9(): Any? {
        // Works the same as case 7, but for the order service fragment, using the server date
        // format from ChatItemFactory.
        val fragment = scope as OrderServiceFragment
        val viewModel = fragment.viewModel
        val calendar = firstArg as Calendar
        val chosenDate = secondArg as Date?
        if (chosenDate != null) {
            val sdf = ChatItemFactory.serverDateFormat
            sdf.timeZone = calendar.timeZone
            viewModel.scheduledDateTime.value = sdf.format(chosenDate)
        } else {
            viewModel.scheduledDateTime.value = null
        }
        viewModel.onDateTimeChanged()
        return Unit
    }

    @JvmName("run10")
    private fun run10(): Any? {
        // Works the same as case 8 with OrderViewModel, and uses DispatchLambda kind 11.
        val producer = scope as FlowProducer
        val viewModel = firstArg as OrderViewModel
        val context = secondArg as Context
        viewModel.initJob.invokeOnCompletion(DispatchLambda(viewModel, context, producer, 11))
        return Unit
    }

    @JvmName("run11")
    private fun run11(): Any? {
        // This is the one case that returns the launched Job rather than Unit.
        // SuspendDispatchLambda kind 16 runs in the receiver scope.
        val coroutineScope = scope as CoroutineScope
        val value = firstArg as ListenableFutureValue
        val driverAuctionState = secondArg as DriverAuctionState
        return coroutineScope.launch(block = SuspendDispatchLambda(value, driverAuctionState, null, 16) as suspend CoroutineScope.() -> Unit)
    }

    @JvmName("run12")
    private fun run12(): Any? {
        val holder = firstArg as FirebaseHolder
        val bundle = secondArg as LinkedHashMap<String, String>
        try {
            // Each map entry becomes a string parameter of the "badInitAnalytics" event, in the
            // map's iteration order.
            val firebaseAnalytics = FirebaseAnalytics.getInstance(holder.context)
            val params = Bundle()
            for ((k, v) in bundle) params.putString(k, v)
            firebaseAnalytics.logEvent("badInitAnalytics", params)
        } catch (cT: Throwable) {
            // Cancellation is rethrown, and any other failure is dropped without logging.
            if (cT is CancellationException) {
                throw cT
            }
        }
        return Unit
    }

    @JvmName("run13")
    private fun run13(): Any? {
        // The trip id is read before anything else, and the offer list decides which of the two
        // branches runs; the branches cannot both run.
        val orderId = (firstArg as RideHolder).currentTripId()
        val list = secondArg as List<*>?
        val service = scope as TrackingService
        if (list != null && list.isNotEmpty()) {
            // A null auction job also counts as inactive, so a notification is built only when no
            // auction job is running.
            if (service.auctionJob?.isActive != true) {
                val ctx = service.applicationContext
                val title = service.queueOwner().currentCode()
                val subtitle = service.strings().getString(R.string.new_offers)
                val action = service.strings().getString(R.string.select_offer)
                service.strings().getString(R.string.open_update_link)
                val auctionIntent = service.createOfferIntent(orderId, null)
                // The alternate action intent stays null unless actions may be shown and the
                // device is not locked.
                var actionAltIntent: PendingIntent? = null
                if (service.canShowActions()) {
                    val appContext = service.applicationContext
                    // A failure while reading the keyguard state counts as unlocked.
                    val locked = try {
                        val km = appContext.getSystemService(KeyguardManager::class.java)
                        km != null && km.isKeyguardLocked
                    } catch (t: Throwable) {
                        false
                    }
                    if (!locked) {
                        service.strings().getString(R.string.open_update_link)
                        actionAltIntent = service.createOfferIntent(orderId, null)
                    }
                }
                val channelContext = service.applicationContext
                val auctionBuilder = NotificationHelper.buildAuctionNotification(
                    ctx,
                    title,
                    subtitle,
                    action,
                    auctionIntent,
                    actionAltIntent,
                    NotificationDefaults,
                    AuctionChannels.resolveChannel(NotificationChannelType.AUCTION, channelContext, service.queueOwner()),
                    null,
                    false,
                    TrackingService.pendingAuctionUid
                )
                // A null builder or notification means nothing is posted.
                val notification = auctionBuilder?.build()
                if (notification != null) {
                    service.showNotification(notification, "AUCTION", AuctionStatus.AUCTION)
                }
            }
        }
        // With no offers, the case cancels the auction notification at most once, and only if an
        // active notification tagged "AUCTION" is found.
        if (list == null || list.isEmpty()) {
            val appContext = service.applicationContext
            // A failure while getting the NotificationManager yields null, which skips the scan.
            val activeNotifications = try {
                appContext?.getSystemService("notification") as? NotificationManager
            } catch (t: Throwable) {
                null
            }?.activeNotifications
            if (activeNotifications != null) {
                for (notification in activeNotifications) {
                    if (notification.tag == "AUCTION") {
                        service.cancelAuctionNotification()
                        break
                    }
                }
            }
        }
        return Unit
    }

    @JvmName("run14")
    private fun run14(): Any? {
        // scope is the event, firstArg serves only as the log source, and secondArg is the trip
        // screen.
        val event = scope as WaitOfferEvent
        AppLog.debug(firstArg as CoroutineScope, "WaitOffer", "handleWaitDriverOfferEvent: $event")
        val activity = secondArg as TripActivity
        when (event) {
            is OfferShown -> {
                // OfferShown removes the panel under the same tag that OfferHidden uses to show
                // it.
                activity.removePanel("wait_driver_offer")
            }

            is OfferHidden -> {
                val tripId = activity.viewModel.ride.currentTripId()
                // The key is the trip id followed by the tag. Example: trip 57 gives
                // "57wait_driver_offer".
                val sharedKey = "$tripId" + "wait_driver_offer"
                val shownCounter = activity.viewModel.shownCounter
                // The panel and the analytics event appear only while the count is below one. The
                // counter is raised before the panel is shown, so a repeat OfferHidden for the
                // same trip does nothing.
                if (shownCounter.count(sharedKey) < 1) {
                    shownCounter.increment(sharedKey)
                    val analytics = activity.waitDriverOfferAnalytics
                    val tracker = analytics.tracker
                    val params = mapOf(
                        "oid" to tripId.toString(),
                        "uid" to analytics.uidProvider.uidFor(tripId)
                    )
                    tracker.track(AnalyticsEvent(4, "tWait", params))
                    val fragmentManager = activity.supportFragmentManager
                    val offer = event.offer
                    val panel = WaitDriverOfferPanel()
                    val arguments = Bundle()
                    // The panel reads the trip id and the offer from these argument keys.
                    arguments.putLong("extraTripId", tripId)
                    arguments.putParcelable("extraOffer", offer)
                    panel.arguments = arguments
                    activity.showBottomSheet(fragmentManager, panel, "wait_driver_offer")
                }
            }
        }
        return Unit
    }

    private fun runDefault(): Any? {
        // Shows the VPN warning dialog; firstArg is the host activity and secondArg the dialog to
        // add.
        val coroutineScope = scope as CoroutineScope
        val activity = firstArg as androidx.fragment.app.FragmentActivity
        val dialog = secondArg as androidx.fragment.app.DialogFragment
        try {
            // Skipped for SplashView activities, finishing activities, and when a dialog
            // with this tag is already attached, so it is never added twice.
            if (activity !is SplashView &&
                !activity.isFinishing &&
                activity.supportFragmentManager.findFragmentByTag("VPN_DIALOG_TAG") == null
            ) {
                // Dialog fragments are collected first and dismissed afterwards, so the fragment
                // list is never walked while it changes.
                val fragments = activity.supportFragmentManager.fragments
                val dialogs = ArrayList<androidx.fragment.app.DialogFragment>()
                for (element in fragments) {
                    if (element is androidx.fragment.app.DialogFragment) {
                        dialogs.add(element)
                    }
                }
                for (element in dialogs) {
                    element.dismissAllowingStateLoss()
                }
                // Committing with state loss allowed avoids an exception if the activity has
                // already saved its state.
                activity.supportFragmentManager
                    .beginTransaction()
                    .add(dialog, "VPN_DIALOG_TAG")
                    .commitAllowingStateLoss()
            }
        } catch (cT: Throwable) {
            // Cancellation is rethrown, and other failures are logged against the scope.
            if (cT is CancellationException) {
                throw cT
            }
            AppLog.error(coroutineScope, cT)
        }
        return Unit
    }
}

/** Kind 8: the order panel's dispatch (DispatchLambda 10, a raw Java Function1) runs when the view model's init job completes. */
private fun kotlinx.coroutines.Job.invokeOnCompletion(handler: DispatchLambda) = invokeOnCompletion { cause: Throwable? -> handler.invoke(cause); Unit }

/** Kind 7 reads the panel's view model under this name. */
private val OrderPanelFragment.viewModel get() = orderViewModel

/** Kind 14 reads the order's uid under this name. */
private fun UidProvider.uidFor(orderId: Long) = getUid(orderId)

/** Kind 0 is a preference edit's block (DataStore's edit: the key's value set, a null removing it). */
private fun <T> MutablePreferences.put(key: Preferences.Key<T>, value: T) = set(key, value)

/** Kind 4's names: the main screen's presenter is its view model, whose app info gives the app's link
 * scheme; the deep link under that scheme is DeepLinkNavigator.buildUri's. */
private val MainScreenViewModel.queueOwner get() = preferences
private fun QueueOwner.currentCode() = linkScheme
private fun DeepLinkNavigator.buildDeepLink(link: String, scheme: String) = buildUri(link, scheme)

/** Kind 2's: the joint trip's presenter takes the screen with its intent (JointTripPresenter.init, as the
 * joint-trip screen's onCreate hands it its own). */
private fun TrackingServiceHolder.handleIntent(view: JointTripView, intent: Intent) = init(view, intent)

/** Kind 3's: the first trip load's end on the joint trip's screen. Its progress view is the placeholder
 * shown until that load ends (the binding's loadingView), the callback the presenter's completion (CallbackDispatcher4
 * 6) with its current trip. */
private val ActivityJointTripInfoBinding.progressView get() = loadingView
/**
 * Visibility goes through showIf with the given flag.
 */
private fun android.view.View.setShown(shown: Boolean) = showIf(shown)
private val TrackingServiceHolder.currentState get() = tripInfo

/** Kind 13's names: the tracking service's auction job, app info, offer intent (the trip's main-screen intent),
 * whether actions may show (canShowTripIntent), and the auction notification posted under its tag on the auction id, 4242,
 * which cancelAuctionNotification's job also ends; the pending auction's uid is AuctionNotificationHelper's. */
private val TrackingService.auctionJob get() = auctionNotificationJob
private fun TrackingService.queueOwner() = appInfo()
private fun TrackingService.createOfferIntent(orderId: Long?, extra: String?) = createMainActivityIntent(orderId, extra)
private fun TrackingService.canShowActions() = canShowTripIntent()
@Suppress("UNUSED_PARAMETER")
private fun TrackingService.showNotification(notification: android.app.Notification, tag: String, kind: AuctionStatus) {
    // Any exception from notify, for example missing notification permission, is caught by
    // runCatching and dropped.
    runCatching { androidx.core.app.NotificationManagerCompat.from(this).notify(tag, 4242, notification) }
}
private val TrackingService.Companion.pendingAuctionUid get() = NotificationHelper.pendingAuctionUid

// Case 1's reads of the joint trip screen: its presenter, the route's points as map points, the sheet's
// offset, the map's frame (mapPanel) and the sheet's peek height; the camera goes to the marker's point, then
// down by the offset so the point stands above the sheet.
private fun JointTripInfoActivity.basePresenter() = getPresenter()
/**
 * Each route point keeps its latitude, longitude and bearing.
 */
private fun TrackingServiceHolder.routePoints() = getRoutePoints().map { LocationPoint(it.latitude, it.longitude, it.bearing) }
private fun JointTripInfoActivity.cameraOffset() = getSheetOffsetPx()
private val ActivityJointTripInfoBinding.mapContainer get() = mapPanel
/**
 * Without a bottom sheet the peek height is 0, so case 1's offset becomes half the map container's
 * height.
 */
private fun JointTripInfoActivity.peekHeight() = bottomSheet?.peekHeight ?: 0
private fun MapController.animateCamera(options: CamAnimOpts, offsetY: Int) {
    // The camera first moves to the marker's point; the scroll then runs as a separate camera
    // change.
    map.animateCamera(CameraUpdateFactory.newLatLng(LatLng(options.marker.point.latitude, options.marker.point.longitude)))
    // A positive offsetY scrolls the map by that many pixels along the screen's vertical axis.
    map.scrollBy(0f, offsetY.toFloat())
}

