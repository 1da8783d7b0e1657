/*
 * Runs a foreground service that follows the user's open orders and keeps the ongoing status
 * notification, heads-up, auction and timer notifications, the watch trip list and analytics
 * events in step with them. onStartCommand lets the presenter load orders before handleCommand
 * starts a private handler thread, phone and activity listeners and a connectivity collector, then
 * handles notification button presses by their extraAction code. Each new order list goes through
 * updateOrders, which reports status changes, schedules the tick, delayed tick and refresh
 * runnables on that handler, picks the notification content by order state and hands it to
 * updateNotification, then rebuilds the watch trips and timer notifications. The started flag and
 * the scheduledTasks set guard against double setup and double posting, and stopTracking undoes
 * the setup when no active order remains, on destroy and on the stop action.
 */
package com.priravik.priravik.feature.services.tracking

import unnamed.TrackingChecker
import unnamed.TrackingLocationSender
import android.app.ActivityManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.Html
import android.view.accessibility.AccessibilityManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.drawable.IconCompat
import coil.memory.MemoryCache
import com.pyaterochka.client.R
import com.priravik.feature.wear.models.WearTrip
import com.priravik.feature.wear.models.WearTripFeature
import unnamed.AndroidUtils
import unnamed.WearSyncCallback
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.tools.extension.isPermissionGranted
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.HashSet
import java.util.Locale
import java.util.Vector
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.ceil
import kotlin.math.min
import kotlin.random.Random
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnalyticsEvent
import unnamed.TrackingServiceAnalytics
import unnamed.AppInfoProvider
import unnamed.AppLog
import unnamed.AppUtils
import unnamed.BaseService
import unnamed.CommonUtils
import unnamed.WearMessageHandler
import unnamed.CallStateListener
import unnamed.NotificationHelper
import unnamed.HideRunnable as DelayedTask
import unnamed.FlowUtils
import unnamed.HeadsUpText
import unnamed.LocationCallback
import unnamed.GeoPoint
import unnamed.LocationUpdatesListener
import unnamed.VoIpInteractor
import unnamed.NotificationAction
import unnamed.NotificationCallback
import unnamed.NotificationData
import unnamed.OrderNotification
import unnamed.OrderStatus
import unnamed.OrderListUtils
import unnamed.OrderTexts
import unnamed.OrdersNotificationManager
import unnamed.Permissions
import unnamed.DriverWaitNotification
import unnamed.SoundPlayer as SoundManager
import unnamed.CommonUtils2.Companion as SoundUris
import unnamed.send
import unnamed.LocationState
import unnamed.LocationListener
import unnamed.ConnectivityMonitor
import unnamed.TrackingBinder
import unnamed.TrackingLifecycleCallbacks
import unnamed.TrackingTask
import unnamed.TrackingView
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable

/**
 * Implements the view, location and watch-sync callbacks itself; both location callbacks have
 * empty bodies here, so the service keeps no position.
 */
class TrackingService : BaseService(), TrackingView, LocationUpdatesListener, LocationListener, WearSyncCallback {

    /**
     * Background thread created on the first handleCommand; its looper backs handler, and
     * stopTracking interrupts and quits it.
     */
    var handlerThread: HandlerThread? = null
    /**
     * Runs tickRunnable, delayedTickRunnable, timeoutRunnable and the ten-second check; it stays
     * null until handleCommand first runs, which also keeps isRunning false until then.
     */
    var handler: Handler? = null
    /**
     * Set back to zero in onCreate and whenever startOrderMonitoring starts a refresh.
     */
    var retryCount = 0
    /**
     * True from the first handleCommand until stopTracking; it makes the per-run setup happen once
     * and lets the teardown block in stopTracking run only once per run.
     */
    var started = false
    /**
     * Delay in milliseconds last used for timeoutRunnable; updateOrders reposts the runnable only
     * when calculateRefreshDelay returns a different value, so resetting this to zero forces the
     * next repost.
     */
    var refreshDelay: Long = 0
    /**
     * When positive and no order gives a nearer arrival, calculateRefreshDelay uses one minute
     * instead of ten.
     */
    var orderCount = 0
    /**
     * Wall-clock time in milliseconds when the connection was last lost, zero while connected.
     */
    var lastNoInternetTime: Long = 0
    /**
     * Copy of the data behind the last drawn ongoing notification; updateNotification compares
     * against it to skip redraws and to detect status changes, and onConfigurationChanged redraws
     * from it.
     */
    var lastNotificationData: NotificationData? = null
    /**
     * App visibility seen by the previous updateNotification call, so a switch between foreground
     * and background forces a redraw even when the data is equal.
     */
    var wasInForeground = false
    /**
     * While set, heads-up notifications get no full-screen intent, and in updateNotification a
     * move to ENTERED from any status other than ENTERED or the WAIT_CLIENT ones counts as a new
     * entry.
     */
    val ongoingFlag = AtomicBoolean(false)
    // CoroutineStepLambda 16 and 17's members (nothing launches them): the locations' sender and the checker.
    lateinit var locationSender: TrackingLocationSender
    lateinit var checker: TrackingChecker
    /**
     * Passes the caller's continuation straight to the sender, so the result is whatever the
     * sender's suspend call returns or suspends with.
     */
    fun sendLocations(locations: List<*>?, completion: kotlin.coroutines.Continuation<*>): Any? = locationSender.sendLocations(locations, completion)
    fun trackingChecker(): TrackingChecker = checker

    /**
     * Holds the order store, the orders, timers, tariffs, settings and its own scope and job; the
     * service reads orders from it, builds notifications through it and forwards user actions to
     * it.
     */
    lateinit var trackingServicePresenter: OrdersNotificationManager
    /**
     * Gives the analytics sender, the uid provider and the previousOrders list that updateOrders
     * compares against.
     */
    lateinit var trackingServiceAnalytics: TrackingServiceAnalytics
    /**
     * Location source; stopTracking removes this service from its listeners.
     */
    lateinit var locationCenter: LocationCallback
    /**
     * Its currentSound is compared with DriverWaitNotification, so only the driver-wait sound is
     * stopped when waiting ends or tracking stops.
     */
    lateinit var soundManager: SoundManager
    /** MultiStateSuspendLambda 20's alert notifier (its coroutine tick shows each alert by it). */
    lateinit var notificationHelper: unnamed.TrackingAlertNotifier
    /**
     * Gives the current connection state and the connectionState flow collected in handleCommand.
     */
    lateinit var connectivityObserver: ConnectivityMonitor
    /**
     * Its context and serviceConnection are used by stopTracking to unbind the call service.
     */
    lateinit var voipInteractor: VoIpInteractor
    /**
     * Receives the watch trip list; stopTracking sends it an empty list on every call.
     */
    lateinit var wearManager: WearMessageHandler

    /**
     * Coroutine running the shown-callback of the last order notification; replaced on each
     * notifyWithTag and cancelled together with that notification.
     */
    var orderNotificationJob: Job? = null
    /**
     * Coroutine running the presenter's onAuctionShown for the last auction notification.
     */
    var auctionNotificationJob: Job? = null
    /** the waiting tick's coroutine (MultiStateSuspendLambda 20), cancelled where the tick is taken off. */
    var waitingAlertJob: Job? = null
    /**
     * Collector of the connectivity flow; replaced on each handleCommand so only one collector
     * runs, and cancelled in stopTracking.
     */
    var connectivityJob: Job? = null

    /**
     * Handed out by onBind with a weak reference back to this service, so a bound client does not
     * keep the service object reachable through it.
     */
    val binder = TrackingBinder()

    /**
     * Periodic task posted while any active order is in a waiting status; updateOrders adds it to
     * scheduledTasks when posting it.
     */
    val tickRunnable = TrackingTask(this, 1)

    /**
     * Posted 1.5 seconds after a long driver search is seen, and only when neither tick is already
     * scheduled.
     */
    val delayedTickRunnable = TrackingTask(this, 0)

    /**
     * Posted refreshDelay milliseconds ahead by updateOrders and removed when the connection
     * returns.
     */
    val timeoutRunnable = TrackingTask(this, 2)

    /**
     * Registered with the telephony service in the first handleCommand and unregistered in
     * stopTracking.
     */
    val phoneStateListener = CallStateListener(this)

    /**
     * Registered on the Application in the first handleCommand and unregistered in stopTracking;
     * failures of either call are logged.
     */
    val activityLifecycleCallbacks = TrackingLifecycleCallbacks(this)

    /**
     * Tracks which handler runnables are currently scheduled, since a Handler cannot be asked;
     * membership decides whether updateOrders posts again. It is synchronized so it can be read
     * and changed from several threads.
     */
    val scheduledTasks: MutableSet<Runnable> = Collections.synchronizedSet(HashSet<Runnable>())

    // Notification actions (2, 4, 9) the user has already pressed
    val tripNotifications = Vector<Int>()

    /**
     * Process-wide entry points: callers start, stop and query tracking through the shared
     * controller rather than a service instance.
     */
    companion object {

        // Single controller shared by every caller and by the service itself, which calls its
        // stopTracking at the end of teardown and on timeout.
        val controller = TrackingController()

        // Lifecycle state read across threads; onCreate sets STARTED, or STOPPED when a stop was
        // requested during startup, and onDestroy sets STOPPED.
        @Volatile
        var state: ServiceState = ServiceState.STOPPED

        val vibrationPattern = longArrayOf(0L, 300L, 300L, 300L, 300L)

        // Asks the controller, not the instance method isRunning, whether tracking is on.
        fun isRunning(context: Context): Boolean = controller.isTracking(context)

        fun start(context: Context?) = controller.startTracking(context)

        fun stop(context: Context?) = controller.stopTracking(context)

        /** Stops and starts the service again, as after a change of the signed-in user. */
        fun restart(context: Context) {
            stop(context)
            start(context)
        }
    }

    /**
     * Each state carries a numeric value, rising from starting to stopped in the order declared.
     */
    enum class ServiceState(val value: Int) {
        STARTING(0),
        STARTED(1),
        STOPPING(2),
        STOPPED(3)
    }

    /**
     * Empty body: positions are not kept, so sendPosition, which forwards here, has no effect.
     */
    override fun onLocationUpdate(update: GeoPoint) {
    }

    /**
     * Builds one watch entry per non-archived order and sends the whole list, even when it ends up
     * empty; a null list sends nothing. Each entry carries the order id, a route or confirmation
     * text, a PNG of the rendered car photo with the plate number, the mark addresses, the car
     * description, the action features and the current locale.
     */
    suspend fun buildWearTrips(allOrders: ArrayList<OrderStatus>?) {
        if (allOrders == null) return

        val wearTrips = ArrayList<WearTrip>()
        for (journeyElement in allOrders) {
            // Archived orders never reach the watch.
            if (journeyElement.isArchived()) continue

            // Any failure skips this order
            runCatching {
                // Null marks are dropped, and a mark without an address is kept as an empty
                // string, so the list length matches the non-null marks.
                val marks = ArrayList<String>()
                for (markDto in journeyElement.marks()) {
                    if (markDto != null) {
                        val mark = markDto.getAddress()
                        marks.add(mark ?: "")
                    }
                }

                val wearTripFeature = ArrayList<WearTripFeature>()
                // An arrived driver lets the watch ask the user to confirm the driver.
                if (journeyElement.isDriverArrived()) {
                    wearTripFeature.add(WearTripFeature.NeedConfirmDriver())
                }
                // A long search offers both continuing the search and cancelling; distinct later
                // drops any repeated feature.
                if (trackingServicePresenter.longSearchChecker.isLongSearch(journeyElement.getId())) {
                    wearTripFeature.add(WearTripFeature.NeedСontinueSearch())
                    wearTripFeature.add(WearTripFeature.CancelTrip())
                }

                val bitmap: Bitmap? =
                    if (journeyElement.carPhoto() != null && appInfo().platform() != "huawei") {
                        val context = applicationContext
                        val url = journeyElement.carPhoto()?.pictureUrl ?: ""
                        // Looks in the image loader's memory cache first, then decodes the
                        // disk-cache file stored under the same URL key; a blank URL or any error
                        // gives null, which still goes to renderLabeledBitmap together with the
                        // order's car photo data.
                        val cachedBitmap = runCatching {
                            if (url.isNotBlank()) {
                                imageLoader.memoryCache?.get(MemoryCache.Key(url))?.bitmap
                                    ?: imageLoader.diskCache?.openSnapshot(url)?.use { snapshot ->
                                        BitmapFactory.decodeFile(snapshot.data.toFile().path)
                                    }
                            } else {
                                null
                            }
                        }.getOrNull()
                        CommonUtils.renderLabeledBitmap(context, cachedBitmap, journeyElement.carPhoto()!!, 0.5f)
                    } else {
                        null
                    }

                // With the driver arrived, the confirmation text is preferred, falling back to the
                // route title.
                var address = if (journeyElement.isDriverArrived()) {
                    journeyElement.confirmationText() ?: journeyElement.routeTitle(this@TrackingService)
                } else {
                    journeyElement.routeTitle(this@TrackingService)
                }
                val notice = journeyElement.notice()
                // A non-empty notice is put in front with its title and two HTML line breaks; for
                // example title T and route R become "T<br/><br/>R".
                if (notice != null && notice.length > 0) {
                    address = journeyElement.noticeTitle() + "<br/><br/>" + address
                }
                val id = journeyElement.getId()
                // A null route text becomes an empty string.
                val text = address ?: ""

                // Compressing at quality 100 and then recycling frees the bitmap at once; with no
                // bitmap the stream stays empty and an empty byte array is sent, while an
                // exception gives null.
                val imageBytes = runCatching {
                    val stream = ByteArrayOutputStream()
                    bitmap?.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    bitmap?.recycle()
                    stream.toByteArray()
                }.getOrNull()

                val photo = Pair(imageBytes, journeyElement.carNumber())
                val description = journeyElement.carDescription() ?: ""
                val features = wearTripFeature.distinct()
                // The language is refreshed for each order, so every entry carries the current
                // locale.
                languageHandler.refresh()
                val locale = languageHandler.locale
                wearTrips.add(WearTrip(id, text, photo, marks, description, features, locale))
            }
        }

        // Sending happens after the loop, so a failing order only drops its own entry.
        wearManager.sendTripsToWear(wearTrips)
    }

    /**
     * Posts the order notification under id 424242 with the given tag, so a later call with the
     * same tag replaces it; the previous shown-callback coroutine is cancelled first, and with a
     * null callback the new coroutine does nothing.
     */
    fun notifyWithTag(notification: Notification, tag: String?, callback: NotificationCallback?) {
        orderNotificationJob?.cancel()

        runCatching {
            // Posting errors are swallowed, so a failed notify does not stop the update.
            notificationManagerOrNull()?.notify(tag, 424242, notification)
        }

        orderNotificationJob = launch { callback?.onShown() }
    }

    /**
     * Posts on the fixed id 4242 without a tag, so each auction notification replaces the last
     * one, then restarts the onAuctionShown coroutine.
     */
    fun notifyAuction(notification: Notification) {
        runCatching {
            notificationManagerOrNull()?.notify(4242, notification)
        }

        auctionNotificationJob?.cancel()
        auctionNotificationJob = launch { trackingServicePresenter.onAuctionShown() }
    }

    /**
     * Puts the service in the foreground under id 42, the id onStartCommand checks before posting
     * again; any exception from the platform is logged, not rethrown.
     */
    fun startForegroundCompat(notification: Notification) {
        runCatching {
            if (Build.VERSION.SDK_INT >= 29) {
                val context = applicationContext
                // The location type is requested only when at least one location permission is
                // held; otherwise the data sync type is used.
                val locationGranted = Permissions.LOCATION.any { context.isPermissionGranted(it) }
                // 8 = location, 1 = data sync foreground service type
                startForeground(42, notification, if (locationGranted) 8 else 1)
            } else {
                startForeground(42, notification)
            }
        }.exceptionOrNull()?.let { AppLog.logError(this, it) }
    }

    /**
     * Tears tracking down in a fixed order: order updates, the connectivity collector, the
     * presenter's stop hook, the phone and activity listeners, then, once per run, everything
     * handleCommand set up. It ends by clearing the watch list and telling the controller; a
     * second call skips the block guarded by started but repeats the rest.
     */
    fun stopTracking() {
        val presenter = trackingServicePresenter
        // OrderStatus updates are detached before anything else, so no update can repost notifications
        // or tasks during teardown.
        presenter.orderStore.removeListener(presenter)
        // Cancels the order store's collection job and every per-order job, so none of them posts
        // after teardown.
        presenter.updatesJob?.cancel()
        for (entry in presenter.orderJobs.entries) {
            entry.value.cancel()
        }

        connectivityJob?.cancel()

        // Runs under NonCancellable, so the cancelChildren call further down cannot cut the
        // presenter's stop hook short; its errors are only logged.
        launch(NonCancellable + CoroutineExceptionHandler { _, error -> AppLog.logError(this, error) }) {
            trackingServicePresenter.onTrackingStopped()
        }

        runCatching {
            // Unregisters the call-state listener; a missing telephony service or any error is
            // ignored.
            val tm = applicationContext.getSystemService("phone") as? TelephonyManager
            tm?.listen(phoneStateListener, 0)
        }

        runCatching {
            (applicationContext as Application).unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
        }.exceptionOrNull()?.let { AppLog.logError(this, it) }

        // Only the first call after handleCommand runs this block, since started is cleared at its
        // start.
        if (started) {
            started = false
            waitingAlertJob?.cancel()
            // Each runnable is removed by name and then all callbacks and messages, which also
            // drops the ten-second check posted by handleCommand.
            handler?.removeCallbacks(tickRunnable)
            handler?.removeCallbacks(delayedTickRunnable)
            handler?.removeCallbacks(timeoutRunnable)
            handler?.removeCallbacksAndMessages(null)
            // Only the driver-wait sound is stopped; any other sound keeps playing.
            if (soundManager.currentSound == DriverWaitNotification) {
                soundManager.stop()
            }
            // Clearing the set lets the next run post its runnables again.
            scheduledTasks.clear()
            refreshDelay = 0L
            orderCount = 0
            lastNoInternetTime = 0L
            locationCenter.removeListener(this)
            cancelOrderNotification()
            cancelAuctionNotification()
            // Interrupts, then quits the thread; handler still points at the stopped looper until
            // the next handleCommand replaces it, and isRunning reads the thread's liveness to
            // report false.
            handlerThread?.interrupt()
            handlerThread?.quit()
            // The VoIP service is unbound only while no activity is visible, so an open screen
            // keeps its call state.
            if (AppUtils.getTopActivityNumActivities(this) == 0) {
                val voip = voipInteractor
                val callManager = voip.context
                // Unbinding errors, such as a connection that was never bound, are ignored.
                try {
                    callManager.unbindService(voip.serviceConnection)
                } catch (_: Throwable) {
                }
            }
            // Cancels this service's remaining child coroutines, but not the stop hook launched
            // above under NonCancellable.
            coroutineContext.cancelChildren()
            // Leaves the foreground and stops the service; onDestroy then calls stopTracking
            // again, with started already false.
            stopForeground(1)
            stopSelf()
        }

        // Uses its own scope, so the empty list still reaches the watch after this service's
        // coroutines have been cancelled.
        CoroutineScope(Dispatchers.Default).launch { wearManager.sendTripsToWear(emptyList()) }
        controller.stopTracking(applicationContext)
    }

    /**
     * Redraws the ongoing foreground notification when the data, the app's visibility or force
     * calls for it, then either shows a heads-up copy while the app is in the background or, on a
     * status change, a separate channel 1 notification posted through notifyAuction. The
     * visibility is recorded at the end even when nothing was redrawn.
     */
    fun updateNotification(data: NotificationData, force: Boolean) {
        val appVisible = AppUtils.isAppInForeground(applicationContext)
        // Relies on NotificationData equality; for example, identical data with the app still in
        // front skips everything below.
        if (data != lastNotificationData || wasInForeground != appVisible || force) {
            val previous = lastNotificationData
            // Without previous data there is no status change, so the first notification never
            // triggers the status alert.
            val statusChanged = previous != null && data.status != previous.status
            val previousStatus = previous?.status
            // The order has just been entered after a driver stage
            val becameEntered = previous != null &&
                (previousStatus in listOf("COURIER_SET_PRE", "DOING", "DRIVER_SET_PRE", "DRIVER_SET", "COURIER_SET") ||
                    (ongoingFlag.get() &&
                        previousStatus !in listOf("ENTERED", "WAIT_CLIENT_A", "WAIT_CLIENT", "WAIT_CLIENT_RE"))) &&
                "ENTERED" == data.status

            // The stored copy gets its own actions list, because the status branch below clears
            // data.actions and would otherwise change the saved snapshot.
            lastNotificationData = data.copy(actions = ArrayList(data.actions))

            // A null builder skips the foreground update, but the heads-up and status
            // notifications are still handled.
            val builder = trackingServicePresenter.buildNotification(applicationContext, data)
            if (builder != null) {
                val build = builder.build()
                // Below API 33 extra flags are set on the foreground notification; from 33 on, the
                // built flags are left as they are.
                if (Build.VERSION.SDK_INT < 33) {
                    build.flags = build.flags or 0x60
                }
                startForegroundCompat(build)
            }

            val headsUp = data.headsUp
            // The heads-up copy is shown only when the data has heads-up text and the app is not
            // visible; it swaps in the heads-up title and text, uses channel 2 and goes through
            // notifyWithTag with no tag.
            if (headsUp != null && !appVisible) {
                val builder2 = trackingServicePresenter.buildNotification(
                    applicationContext,
                    data.copy(title = headsUp.title, text = headsUp.text)
                )
                if (builder2 != null) {
                    builder2.setChannelId("2")
                    if (!ongoingFlag.get()) {
                        builder2.setFullScreenIntent(data.fullScreenIntent, true)
                    }
                    val build2 = builder2.build()
                    if (build2 != null) {
                        notifyWithTag(build2, null, null)
                    }
                }
            } else {
                // Without a heads-up, any earlier heads-up order notification is removed first.
                cancelOrderNotification()
                // Example: previous status DRIVER_SET and new status ENTERED set becameEntered and
                // post at once; a change from any other status to DRIVER_SET is only a status
                // change and goes through the when below.
                if (becameEntered || statusChanged) {
                    // Clears the caller's action list, so the status notification carries no
                    // buttons; lastNotificationData kept its own copy above.
                    data.actions.clear()
                    val builder3 = trackingServicePresenter.buildNotification(applicationContext, data)
                    if (builder3 != null) {
                        builder3.setActions(null)
                        builder3.setChannelId("1")
                        val build3 = builder3.build()
                        if (build3 != null) {
                            // Flags are reset to zero, dropping any the builder set, so this is an
                            // ordinary dismissible notification.
                            build3.flags = 0
                            if (becameEntered) {
                                notifyAuction(build3)
                            } else {
                                // A plain status change alerts for DRIVER_SET always, for the two
                                // pre-assigned statuses only when confirmation is both required
                                // and automatic with no confirm message, and for any other status
                                // only while an accessibility service is enabled.
                                when (data.status) {
                                    "DRIVER_SET" -> notifyAuction(build3)
                                    "DRIVER_SET_PRE", "COURIER_SET_PRE" -> {
                                        if (data.confirmRequired == true && data.autoConfirm == true) {
                                            val message = data.confirmMessage
                                            if (message == null || message.isBlank()) {
                                                notifyAuction(build3)
                                            }
                                        }
                                    }
                                    else -> {
                                        val manager = getSystemService("accessibility") as? AccessibilityManager
                                        if (manager != null && manager.isEnabled) {
                                            notifyAuction(build3)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        wasInForeground = appVisible
    }

    /**
     * Keeps three per-order timer notifications in step: long driver search, free waiting and paid
     * waiting. Each is posted once while its timer is active and the order is not archived, and
     * cancelled otherwise; the active-notification check and the presenter's shown sets prevent
     * reposting. Access to the presenter's sets runs on Dispatchers.Default.
     */
    suspend fun updateTripNotifications(allOrders: List<OrderStatus>?) {
        if (allOrders == null) return

        for (order in allOrders) {
            // Long driver search
            val searchNotificationId = order.getId().toInt() + 1000
            if (!order.isArchived() &&
                withContext(Dispatchers.Default) { trackingServicePresenter.searchTimeouts.isActive(order.getId()) }
            ) {
                if (!NotificationHelper.isNotificationActive(searchNotificationId, this)) {
                    // The search notification is posted only while the app is in the background or
                    // the device is locked.
                    val visibleAndUnlocked = AppUtils.isAppInForeground(applicationContext) &&
                        !AppUtils.isDeviceLocked(applicationContext)
                    if (!visibleAndUnlocked &&
                        !withContext(Dispatchers.Default) {
                            trackingServicePresenter.searchNotificationsShown.contains(order.getId())
                        }
                    ) {
                        // The order is recorded in the sent set before the notification is built.
                        withContext(Dispatchers.Default) {
                            trackingServicePresenter.searchNotificationsSent.add(order.getId())
                        }
                        val title = order.routeTitle() ?: ""
                        val text = strings().getString(R.string.DriverNotFoundClickToSpeedUpSearch)
                        // A blank title or text gives a null notification, which is still passed
                        // to postNotification.
                        val notification = if (title.isNotBlank() && text.isNotBlank()) {
                            NotificationHelper.buildIncomingCallNotification(
                                this,
                                appInfo().appId,
                                title,
                                text,
                                createOrderPendingIntent(order.getId()),
                                null,
                                emptyList(),
                                SoundUris.getNotificationSoundUri(OrderNotification, this, appInfo()),
                                null,
                                false,
                                null
                            )?.build()
                        } else {
                            null
                        }
                        NotificationHelper.postNotification(this, searchNotificationId, notification)
                    }
                }
            } else {
                // Cancel errors are ignored; cancelling an id with no notification does nothing.
                runCatching { notificationManagerOrNull()?.cancel(searchNotificationId) }
            }

            // Free waiting time
            val waitNotificationId = order.getId().toInt() + 1001
            if (!order.isArchived() &&
                withContext(Dispatchers.Default) { trackingServicePresenter.waitTimers.isActive(order.getId()) } &&
                canShowTripIntent()
            ) {
                if (!NotificationHelper.isNotificationActive(waitNotificationId, this) &&
                    !withContext(Dispatchers.Default) {
                        trackingServicePresenter.waitNotificationsShown.contains(order.getId())
                    }
                ) {
                    // The first wait-info value is converted by toInt and filled into the template
                    // before the price, so 5 minutes and price 50 fill the two placeholders in
                    // that order.
                    val waitInfo = trackingServicePresenter.getWaitInfo(order.getId())
                    val minutes = waitInfo.first.toInt()
                    val price = waitInfo.second
                    val title = strings().getString(R.string.WaitTimeNotificationTitle)
                    val template = strings().getString(R.string.WaitTimeNotificationText)
                    val text = String.format(template, minutes, price)
                    val notification = if (title.isNotBlank() && text.isNotBlank()) {
                        NotificationHelper.buildIncomingCallNotification(
                            this,
                            appInfo().appId,
                            title,
                            text,
                            createOrderPendingIntent(order.getId()),
                            null,
                            emptyList(),
                            SoundUris.getNotificationSoundUri(OrderNotification, this, appInfo()),
                            null,
                            false,
                            null
                        )?.build()
                    } else {
                        null
                    }
                    NotificationHelper.postNotification(this, waitNotificationId, notification)
                }
            } else {
                runCatching { notificationManagerOrNull()?.cancel(waitNotificationId) }
            }

            // Paid waiting time
            val paidWaitNotificationId = order.getId().toInt() + 1002
            // Paid waiting is posted whatever the app's visibility, unlike the two notifications
            // above.
            if (!order.isArchived() &&
                withContext(Dispatchers.Default) { trackingServicePresenter.paidWaitTimers.isActive(order.getId()) }
            ) {
                if (!NotificationHelper.isNotificationActive(paidWaitNotificationId, this) &&
                    !withContext(Dispatchers.Default) {
                        trackingServicePresenter.paidWaitNotificationsShown.contains(order.getId())
                    }
                ) {
                    withContext(Dispatchers.Default) {
                        trackingServicePresenter.paidWaitNotificationsSent.add(order.getId())
                    }
                    val title = strings().getString(R.string.wait_time_pay_start)
                    val text = strings().getString(R.string.CallDriverIfYouDelayed)
                    val notification = if (title.isNotBlank() && text.isNotBlank()) {
                        NotificationHelper.buildIncomingCallNotification(
                            this,
                            appInfo().appId,
                            title,
                            text,
                            createOrderPendingIntent(order.getId()),
                            null,
                            emptyList(),
                            SoundUris.getNotificationSoundUri(OrderNotification, this, appInfo()),
                            null,
                            false,
                            null
                        )?.build()
                    } else {
                        null
                    }
                    NotificationHelper.postNotification(this, paidWaitNotificationId, notification)
                }
            } else {
                runCatching { notificationManagerOrNull()?.cancel(paidWaitNotificationId) }
            }
        }
    }

    /**
     * Empty body: location state changes are ignored.
     */
    override fun onStateChanged(event: LocationState) {
    }

    // False while the app is in front with the trip screen on top
    fun canShowTripIntent(): Boolean {
        // Compares the top activity's name with TripActivity's qualified name, ignoring case;
        // while the app is in the background the result is always true.
        if (AppUtils.isAppInForeground(applicationContext)) {
            val topActivity = AppUtils.getCurrentActivityName(applicationContext, true)
            if (topActivity.equals(TripActivity::class.qualifiedName.toString(), ignoreCase = true)) {
                return false
            }
        }
        return true
    }

    /**
     * Builds the continue-search button: a service intent carrying action 9, the order id and the
     * watch flag, which onStartCommand passes to handleCommand. Request code 9 keeps this
     * PendingIntent apart from the cancel and already-out ones, since extras alone do not tell
     * PendingIntents apart.
     */
    fun createContinueSearchAction(orderId: Long, fromWear: Boolean): NotificationAction {
        val intent = Intent(this, TrackingService::class.java)
        intent.putExtra("extraAction", 9)
        intent.putExtra("extraOrderId", orderId)
        intent.putExtra("extraWear", fromWear)
        val service = PendingIntent.getService(this, 9, intent, 201326592)
        return NotificationAction(strings().getString(R.string.continue_btn), service)
    }

    /**
     * Returns the delay in milliseconds before the next forced refresh: the nearest arrival among
     * active orders with no driver assigned or on the way, capped at ten minutes, plus one minute.
     * Example: arrivals of 3 and 8 minutes give 180 seconds, plus 60, so 240000 ms; with no such
     * arrival it is 600000 ms, or 60000 ms when orderCount is positive.
     */
    fun calculateRefreshDelay(): Long {
        val orders = OrderListUtils.activeOrders(trackingServicePresenter.getOrders())
        var delay = 600L
        for (order in orders) {
            if (!order.isDriverAssigned() && !order.isDriverOnWay()) {
                val minutes = order.arrivalMinutes()
                if (minutes != null) {
                    val seconds = try {
                        // A value that cannot be converted counts as zero seconds, giving the
                        // one-minute minimum; exactly 10 minutes gives 600 seconds, which is not
                        // below the start value and so acts like no arrival.
                        minutes.toInt() * 60
                    } catch (_: Throwable) {
                        0
                    }
                    if (seconds <= 600) {
                        val secondsLong = seconds.toLong()
                        if (secondsLong < delay) {
                            delay = secondsLong
                        }
                    }
                }
            }
        }
        // Negative arrival minutes are clamped to zero here, and the added minute then gives 60000
        // ms.
        if (delay < 0L) {
            delay = 0L
        }
        if (delay != 600L) {
            delay += 60L
        } else if (orderCount > 0) {
            delay = 60L
        }
        return delay * 1000L
    }

    /**
     * Builds the already-out button with action 4 and request code 4; its title is upper-cased in
     * the default locale.
     */
    fun createAlreadyOutAction(orderId: Long): NotificationAction {
        val intent = Intent(this, TrackingService::class.java)
        intent.putExtra("extraAction", 4)
        intent.putExtra("extraOrderId", orderId)
        val service = PendingIntent.getService(this, 4, intent, 201326592)
        val title = strings().getString(R.string.IamAlreadyOut).uppercase(Locale.getDefault())
        return NotificationAction(title, service)
    }

    /**
     * Opens the main screen for an order, marked as coming from this service, with an optional
     * boolean extra named by extra. The request code is the extra's hash code, so the edit-order
     * and call-driver buttons get distinct PendingIntents, while every call without an extra uses
     * request code 0.
     */
    fun createMainActivityIntent(orderId: Long?, extra: String?): PendingIntent {
        val requestCode = extra?.hashCode() ?: 0
        val intent = Intent(this, MainActivityV2::class.java)
        intent.addFlags(268566528)
        intent.putExtra("from_tracking_service", true)
        intent.putExtra("ride_id", orderId)
        if (extra != null) {
            intent.putExtra(extra, true)
        }
        return PendingIntent.getActivity(this, requestCode, intent, 201326592)
    }

    /**
     * Builds the cancel button with action 2 and request code 2; handleCommand counts each press
     * only once through tripNotifications.
     */
    fun createCancelOrderAction(orderId: Long, fromWear: Boolean): NotificationAction {
        val intent = Intent(this, TrackingService::class.java)
        intent.putExtra("extraAction", 2)
        intent.putExtra("extraOrderId", orderId)
        intent.putExtra("extraWear", fromWear)
        val service = PendingIntent.getService(this, 2, intent, 201326592)
        return NotificationAction(strings().getString(R.string.cancel_order), service)
    }

    /**
     * With no order id given, opens the only active order when exactly one exists; with none or
     * several, the main screen opens without a ride id.
     */
    fun createOrderPendingIntent(orderId: Long?): PendingIntent {
        var orderID = orderId
        if (orderID == null) {
            val orders = OrderListUtils.activeOrders(trackingServicePresenter.getOrders())
            orderID = if (orders.size == 1) orders.getOrNull(0)?.getId() else null
        }
        return createMainActivityIntent(orderID, null)
    }

    /**
     * Builds the placeholder notification used to enter the foreground before any order data
     * exists: channel 10, ongoing, with the small icon and title looked up by resource name.
     * getIdentifier returns 0 for a missing resource, which is treated as not found.
     */
    fun buildForegroundNotification(): Notification {
        val builder = NotificationCompat.Builder(applicationContext, "10")
        builder.setOngoing(true)
        val fallbackIcon: () -> IconCompat? = { null }

        val iconResult = runCatching {
            val identifier = resources.getIdentifier("ic_notification", "drawable", packageName)
            val iconId: Int? = if (identifier == 0) null else identifier
            if (iconId != null) {
                builder.setSmallIcon(iconId)
            } else {
                // The fallback lambda yields null, so a missing icon resource ends in stopTracking
                // while the notification is still built and returned.
                val icon = fallbackIcon()
                if (icon == null) {
                    stopTracking()
                } else {
                    builder.setSmallIcon(icon)
                }
            }
        }
        // A lookup exception takes the same path as a missing resource.
        if (iconResult.isFailure) {
            val icon = fallbackIcon()
            if (icon != null) {
                builder.setSmallIcon(icon)
            } else {
                stopTracking()
            }
        }

        // A missing title resource or any lookup error leaves "?" as the title.
        val titleResult = runCatching {
            val identifier = resources.getIdentifier("preparation_elps", "string", packageName)
            val titleId: Int? = if (identifier != 0) identifier else null
            if (titleId != null) {
                builder.setContentTitle(strings().getString(titleId))
            } else {
                builder.setContentTitle("?")
            }
        }
        if (titleResult.isFailure) {
            builder.setContentTitle("?")
        }

        return builder.build()
    }

    /**
     * Each bind points the binder at this instance again.
     */
    override fun onBind(intent: Intent?): IBinder {
        binder.service = WeakReference(this)
        return binder
    }

    /**
     * Redraws the last notification with force set, so texts resolved from resources follow the
     * new configuration; before any notification was drawn nothing happens.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        lastNotificationData?.let { data ->
            updateNotification(data, true)
        }
    }

    /**
     * Enters the foreground at once with the placeholder, starts the presenter's create hook and
     * resets the per-run counters. If a stop was requested while the service was starting, shown
     * by state STOPPING, it tears down straight away and records STOPPED.
     */
    override fun onCreate() {
        super.onCreate()
        startForegroundCompat(buildForegroundNotification())
        launch { trackingServicePresenter.onServiceCreated() }
        // Fails fast when the analytics dependency is missing
        trackingServiceAnalytics
        retryCount = 0
        started = false
        refreshDelay = 0L
        wasInForeground = AppUtils.isAppInForeground(applicationContext)
        orderCount = 0
        lastNoInternetTime = 0L
        state = if (state == ServiceState.STOPPING) {
            stopTracking()
            ServiceState.STOPPED
        } else {
            ServiceState.STARTED
        }
    }

    /**
     * Cancels the presenter's job, then tears down and records STOPPED before the base class
     * cleanup.
     */
    override fun onDestroy() {
        trackingServicePresenter.job.cancel()
        stopTracking()
        // Fails fast when the analytics dependency is missing
        trackingServiceAnalytics
        state = ServiceState.STOPPED
        super.onDestroy()
    }

    /**
     * Makes sure the foreground notification with id 42 is showing. When the presenter's job has
     * not completed, the presenter is attached, a fresh order load and a new collection of the
     * orders flow are started, and handleCommand waits for that load; otherwise the command is
     * handled at once.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!NotificationHelper.isNotificationActive(42, this)) {
            startForegroundCompat(buildForegroundNotification())
        }
        if (!trackingServicePresenter.job.isCompleted) {
            trackingServicePresenter.attach(this, this)
            val presenter = trackingServicePresenter
            // The presenter's job is a CompletableJob: it completes when the load ends.
            presenter.job = Job().also { done -> presenter.scope.launch(Dispatchers.IO) { presenter.loadOrders() }.invokeOnCompletion { done.complete() } }
            // Cancelling the old collector before starting a new one keeps a single collection of
            // ordersFlow.
            presenter.ordersJob?.cancel()
            presenter.ordersJob = FlowUtils.collectIn(presenter.ordersFlow, presenter.scope) {
                presenter.onOrdersChanged(it)
            }
            // The completion handler runs on the thread that finishes the job, normally the IO
            // dispatcher after the load, so handleCommand may run off the main thread here.
            presenter.job.invokeOnCompletion { handleCommand(intent) }
        } else {
            handleCommand(intent)
        }
        return 2
    }

    /**
     * Called by the platform when the foreground service's time limit is reached; it stops
     * tracking through the controller and stops this start id, logging any error.
     */
    override fun onTimeout(startId: Int, fgsType: Int) {
        super.onTimeout(startId, fgsType)
        runCatching {
            controller.stopTracking(applicationContext)
            stopForeground(1)
            stopSelf(startId)
        }.exceptionOrNull()?.let { AppLog.logError(this, it) }
    }

    /**
     * Cancels the shown-callback coroutine and notification 424242, as posted by notifyWithTag
     * with a null tag.
     */
    fun cancelOrderNotification() {
        orderNotificationJob?.cancel()
        NotificationManagerCompat.from(this).cancel(424242)
    }

    /**
     * Cancels the onAuctionShown coroutine and notification 4242.
     */
    fun cancelAuctionNotification() {
        auctionNotificationJob?.cancel()
        NotificationManagerCompat.from(this).cancel(4242)
    }

    /**
     * OrderStatus and auction notifications are removed on every connection change.
     */
    fun handleConnectionState(connected: Boolean) {
        cancelOrderNotification()
        cancelAuctionNotification()

        // On reconnect the offline bookkeeping is reset and the pending refresh removed;
        // refreshDelay of zero makes the next updateOrders repost the refresh timer.
        if (connected) {
            lastNoInternetTime = 0L
            refreshDelay = 0L
            orderCount = 0
            handler?.removeCallbacks(timeoutRunnable)
            return
        }

        // Offline, the ongoing notification switches to a no-connection message that keeps the
        // last order id and status, or status "no_connection" when nothing was shown; reusing the
        // status means updateNotification sees no status change.
        lastNoInternetTime = System.currentTimeMillis()
        val title = strings().getString(R.string.NoInternetConnection)
        val text = strings().getString(R.string.CheckInternetConnection)
        // Content and full-screen intents are built separately but open the same screen.
        val contentIntent = createOrderPendingIntent(null)
        val fullScreenIntent = createOrderPendingIntent(null)
        val data = lastNotificationData
        val orderId = data?.orderId
        val status = data?.status ?: "no_connection"
        updateNotification(
            NotificationData(
                title,
                text,
                null,
                null,
                null,
                null,
                contentIntent,
                fullScreenIntent,
                orderId,
                status,
                null,
                null,
                null,
                ArrayList()
            ),
            false
        )
    }

    /**
     * Does nothing until handleCommand has set up the thread, or while offline. Otherwise it asks
     * the presenter to refresh orders on the IO dispatcher and, in parallel, runs updateOrders
     * with the given list.
     */
    fun startOrderMonitoring(list: List<OrderStatus>?) {
        if (!isRunning()) return
        if (!connectivityObserver.isConnected()) return

        retryCount = 0
        launch(Dispatchers.IO + CoroutineExceptionHandler { _, error -> AppLog.logError(this, error) }) {
            trackingServicePresenter.refreshOrders()
        }
        launch { updateOrders(list) }
    }

    /**
     * Does the per-run setup on the first command, then handles the notification action carried by
     * the intent: 2 cancel, 4 already out, 7 acknowledge no network and stop, 9 continue search. A
     * missing intent or any other code refreshes when online or shows the offline notification.
     */
    fun handleCommand(intent: Intent?) {
        if (!started) {
            started = true
            // All handler runnables run on this thread; the main looper is used only if the thread
            // gives no looper.
            handlerThread = HandlerThread("TrackingService_HT").also { it.start() }
            val looper = handlerThread?.looper
            handler = if (looper != null) Handler(looper) else Handler(Looper.getMainLooper())
            launch { trackingServicePresenter.onTrackingStarted() }
            // Errors from the telephony service are ignored.
            runCatching {
                val tm = applicationContext.getSystemService("phone") as? TelephonyManager
                tm?.listen(phoneStateListener, 32)
            }
            runCatching {
                (applicationContext as Application).registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
            }.exceptionOrNull()?.let { AppLog.logError(this, it) }
        }

        // Missing extras give -1 for the action and order id and false for the watch flag; an
        // order id of -1 blocks the order actions below.
        val action = intent?.getIntExtra("extraAction", -1) ?: -1
        val orderId = intent?.getLongExtra("extraOrderId", -1L) ?: -1L
        val fromWear = intent?.getBooleanExtra("extraWear", false) ?: false
        when (action) {
            2 -> {
                val analytics = trackingServiceAnalytics
                analytics.eventSender.send(
                    AnalyticsEvent(4, "bNotiCancel", mapOf("uid" to analytics.uidProvider.getUid(orderId)))
                )
                // Each press counts once: a cancel also records 9, so both the cancel and
                // continue-search buttons disappear from later notifications, and a second press
                // is only reported to analytics.
                if (!tripNotifications.contains(2) && orderId != -1L) {
                    tripNotifications.add(2)
                    tripNotifications.add(9)
                    startOrderMonitoring(trackingServicePresenter.getOrders())
                    launch(CoroutineExceptionHandler { _, error -> AppLog.logError(this, error) }) {
                        trackingServicePresenter.cancelOrder(orderId, fromWear)
                    }
                }
            }
            4 -> {
                val analytics = trackingServiceAnalytics
                analytics.eventSender.send(
                    AnalyticsEvent(4, "bGoOutPush", mapOf("uid" to analytics.uidProvider.getUid(orderId)))
                )
                // Already out stops the waiting tick and its sound before confirming, and records
                // 4 so the button is no longer offered.
                if (!tripNotifications.contains(4) && orderId != -1L) {
                    waitingAlertJob?.cancel()
                    handler?.removeCallbacks(tickRunnable)
                    scheduledTasks.remove(tickRunnable)
                    tripNotifications.add(4)
                    startOrderMonitoring(trackingServicePresenter.getOrders())
                    launch(CoroutineExceptionHandler { _, error -> AppLog.logError(this, error) }) {
                        trackingServicePresenter.confirmClientOut(orderId)
                    }
                    soundManager.stop()
                }
            }
            7 -> {
                trackingServiceAnalytics.eventSender.send(AnalyticsEvent(6, "bNotiNoNetOk", null))
                stopTracking()
            }
            9 -> {
                trackingServiceAnalytics.eventSender.send(AnalyticsEvent(6, "bNotiAddTime", null))
                // Continue search, like cancel, records both 2 and 9, so neither button appears
                // again.
                if (!tripNotifications.contains(9) && orderId != -1L) {
                    tripNotifications.add(2)
                    tripNotifications.add(9)
                    startOrderMonitoring(trackingServicePresenter.getOrders())
                    launch(CoroutineExceptionHandler { _, error -> AppLog.logError(this, error) }) {
                        trackingServicePresenter.continueSearch(orderId, fromWear)
                    }
                }
            }
            else -> {
                if (connectivityObserver.isConnected()) {
                    startOrderMonitoring(trackingServicePresenter.getOrders())
                } else {
                    handleConnectionState(connectivityObserver.isConnected())
                }
            }
        }

        // The ten-second check is posted after every command, not only the first.
        handler?.postDelayed(DelayedTask(this, 28), 10000L)
        // The collector is replaced each time, so a single collector calls handleConnectionState;
        // it runs in this service's scope.
        connectivityJob?.cancel()
        connectivityJob = connectivityObserver.connectionState
            .onEach { connected -> handleConnectionState(connected) }
            .launchIn(this)
    }

    /**
     * Handles each new order list: sends analytics for changed statuses, stops tracking when no
     * active order is left, otherwise schedules the handler runnables, draws the ongoing
     * notification for the current state and drops a stale auction notification. Watch trips and
     * timer notifications are refreshed in every case, also after stopTracking.
     */
    suspend fun updateOrders(allOrders: List<OrderStatus>?) {
        val analytics = trackingServiceAnalytics
        val previousOrders = analytics.previousOrders
        val eventSender = analytics.eventSender
        // Reports status changes compared with the previously seen orders
        runCatching {
            if (allOrders != null) {
                for (order in allOrders) {
                    // Only orders seen in the previous list with a different status produce an
                    // event; orders seen for the first time are silent.
                    val previous = previousOrders.firstOrNull { it.getId() == order.getId() }
                    if (previous == null || previous.getStatus() == order.getStatus()) continue
                    if (order.getStatus() == "DRIVER_SET" || order.getStatus() == "DRIVER_SET_PRE") {
                        val startedAt = order.waitTime?.startedAt() ?: 0L
                        // Example: an arrival 150 seconds after the wait start gives 2 minutes 30
                        // seconds, which stays 2; 45 seconds gives 0 minutes 45 seconds, rounded
                        // up to 1. The minutes are sent only when they exceed the free minutes,
                        // otherwise as an empty string.
                        val remaining = if (startedAt != 0L) order.arrivalTime() * 1000L - startedAt else 0L
                        val freeMinutes = order.waitTime?.freeMinutes ?: 0
                        val minutes = remaining / 1000L / 60L
                        val seconds = remaining / 1000L % 60L
                        val roundUp = if (seconds > 30L || minutes == 0L && seconds > 0L) 1 else 0
                        val total = minutes + roundUp
                        val driverTime = if (total > freeMinutes) total.toString() else ""
                        eventSender.send(
                            AnalyticsEvent(
                                4,
                                "sDriverAssigned",
                                mapOf(
                                    "time_driver" to driverTime,
                                    "oid" to order.getId().toString(),
                                    "uid" to (order.userId() ?: "")
                                )
                            )
                        )
                    } else if (order.isDriverArrived()) {
                        eventSender.send(
                            AnalyticsEvent(
                                4,
                                "sDriverArrived",
                                mapOf("oid" to order.getId().toString(), "uid" to (order.userId() ?: ""))
                            )
                        )
                    } else if (order.isDriverOnWay()) {
                        eventSender.send(
                            AnalyticsEvent(
                                4,
                                "sDriverOnWay",
                                mapOf("oid" to order.getId().toString(), "uid" to (order.userId() ?: ""))
                            )
                        )
                    } else if (order.isClosedNotCancelled) {
                        eventSender.send(
                            AnalyticsEvent(
                                4,
                                "sOrder",
                                mapOf(
                                    "marks" to order.marks().size.toString(),
                                    "oid" to order.getId().toString(),
                                    "uid" to (order.userId() ?: "")
                                )
                            )
                        )
                    }
                }
            }
            // The snapshot is replaced only when the whole block succeeds, and a null list empties
            // it; an exception keeps the old snapshot and skips the remaining events.
            previousOrders.clear()
            previousOrders.addAll(allOrders ?: ArrayList())
        }

        val activeOrders = OrderListUtils.activeOrders(allOrders)
        // An empty active list ends tracking, yet the watch and timer updates at the end still
        // run.
        if (activeOrders.isEmpty()) {
            stopTracking()
        } else {
            // Orders in these statuses keep the waiting tick running, and the first of them also
            // gets its wait info loaded.
            val waitingStatuses = arrayOf("DRIVER_WAIT", "DRIVER_WAIT_ARE", "COURIER_ORIGIN", "COURIER_DEST")
            val waitingOrders = ArrayList<OrderStatus>()
            for (order in activeOrders) {
                if (waitingStatuses.contains(order.getStatus())) {
                    waitingOrders.add(order)
                }
            }
            if (waitingOrders.isNotEmpty()) {
                // scheduledTasks prevents reposting while the tick is already scheduled, so
                // repeated updates do not multiply it.
                if (!scheduledTasks.contains(tickRunnable)) {
                    handler?.removeCallbacks(tickRunnable)
                    scheduledTasks.add(tickRunnable)
                    handler?.post(tickRunnable)
                }
                val waitingOrderId = waitingOrders.getOrNull(0)?.getId()
                if (waitingOrderId != null) {
                    launch { trackingServicePresenter.loadWaitInfo(waitingOrderId) }
                }
            } else {
                // With no waiting order left, the tick coroutine and runnable stop, and so does
                // the driver-wait sound if it is playing.
                waitingAlertJob?.cancel()
                handler?.removeCallbacks(tickRunnable)
                scheduledTasks.remove(tickRunnable)
                if (soundManager.currentSound == DriverWaitNotification) {
                    soundManager.stop()
                }
            }

            // The first long-searching order schedules the delayed tick unless a tick is already
            // scheduled; with no such order, the delayed tick is taken off.
            var longSearch = false
            for (order in activeOrders) {
                if (trackingServicePresenter.longSearchChecker.isLongSearch(order.getId())) {
                    if (!scheduledTasks.contains(tickRunnable) && !scheduledTasks.contains(delayedTickRunnable)) {
                        handler?.removeCallbacks(delayedTickRunnable)
                        scheduledTasks.add(delayedTickRunnable)
                        handler?.postDelayed(delayedTickRunnable, 1500L)
                    }
                    longSearch = true
                    break
                }
            }
            if (!longSearch) {
                handler?.removeCallbacks(delayedTickRunnable)
                scheduledTasks.remove(delayedTickRunnable)
            }

            // calculateRefreshDelay is evaluated twice; the timer is reposted only while online
            // and only when the delay changed, for example from 600000 ms to 240000 ms.
            if (connectivityObserver.isConnected() && refreshDelay != calculateRefreshDelay()) {
                refreshDelay = calculateRefreshDelay()
                handler?.removeCallbacks(timeoutRunnable)
                handler?.postDelayed(timeoutRunnable, refreshDelay)
            }

            // The active list is not empty here, so this branch means more than one active order;
            // a single order goes through the status chain below, checked in order: searching,
            // trip in progress, driver arrived, preorder, driver on the way, anything else.
            val first = activeOrders.getOrNull(0)
            if (first == null || activeOrders.size != 1) {
                // Only the first waiting order is looked at, and it yields a confirm-driver
                // notification only when the presenter's copy says the driver has arrived.
                val waitingOrderId = (if (waitingOrders.isNotEmpty()) waitingOrders else null)?.getOrNull(0)?.getId()
                val confirmOrder = waitingOrderId
                    ?.let { trackingServicePresenter.findOrderById(it) }
                    ?.takeIf { it.isDriverArrived() }
                if (confirmOrder != null) {
                    val actions = ArrayList<NotificationAction>()
                    if (!tripNotifications.contains(4)) {
                        actions.add(createAlreadyOutAction(confirmOrder.getId()))
                    }
                    val title = OrderTexts.title(confirmOrder, applicationContext)
                    val fullScreenIntent = with(AndroidUtils) { applicationContext.confirmDriverPendingIntent(
                        confirmOrder.getId().toString()
                    ) }
                    val headsUp = HeadsUpText(
                        confirmOrder.subtitle(),
                        OrderTexts.title(confirmOrder, applicationContext)
                    )
                    updateNotification(
                        NotificationData(
                            title,
                            confirmOrder.subtitle(),
                            confirmOrder.carNumber(),
                            confirmOrder.carColor(),
                            confirmOrder.tariffIds(),
                            null,
                            createOrderPendingIntent(null),
                            fullScreenIntent,
                            confirmOrder.getId(),
                            confirmOrder.getStatus(),
                            first?.confirmRequired() == true,
                            first != null && first.confirmMode() == 1,
                            first?.confirmMessage(),
                            actions,
                            headsUp
                        ),
                        false
                    )
                } else {
                    // Otherwise the first long-searching order, if any, gets a count title with
                    // the cancel and continue-search buttons not yet pressed.
                    var searchingOrder: OrderStatus? = null
                    for (order in activeOrders) {
                        if (trackingServicePresenter.longSearchChecker.isLongSearch(order.getId())) {
                            searchingOrder = order
                            break
                        }
                    }
                    if (searchingOrder != null) {
                        val actions = ArrayList<NotificationAction>()
                        val presenter = trackingServicePresenter
                        val searchingOrderId = searchingOrder.getId()
                        // Marks the long search as notified in the presenter's own scope, apart
                        // from this coroutine.
                        presenter.scope.launch(
                            CoroutineExceptionHandler { _, error -> AppLog.logError(presenter, error) }
                        ) {
                            presenter.markLongSearchNotified(searchingOrderId)
                        }
                        if (!tripNotifications.contains(2)) {
                            actions.add(createCancelOrderAction(searchingOrder.getId(), false))
                        }
                        if (!tripNotifications.contains(9)) {
                            actions.add(createContinueSearchAction(searchingOrder.getId(), false))
                        }
                        val title = String.format(
                            strings().getString(R.string.tos_active_orders_title),
                            activeOrders.size
                        )
                        val subtitle = strings().getString(R.string.tos_active_default_subtitle)
                        val contentIntent = createMainActivityIntent(searchingOrder.getId(), null)
                        // With both buttons already pressed there are no actions, and then neither
                        // a full-screen intent nor heads-up text is given.
                        val fullScreenIntent = if (actions.isEmpty()) {
                            null
                        } else {
                            createMainActivityIntent(searchingOrder.getId(), null)
                        }
                        val headsUp = if (actions.isEmpty()) {
                            null
                        } else {
                            val text = Html.fromHtml(searchingOrder.routeTitle(this), 0).toString()
                            HeadsUpText(strings().getString(R.string.driver_not_found), text)
                        }
                        // The status is empty and no order id is given, so this summary is not
                        // tied to one order.
                        updateNotification(
                            NotificationData(
                                title,
                                subtitle,
                                null,
                                null,
                                null,
                                null,
                                contentIntent,
                                fullScreenIntent,
                                null,
                                "",
                                null,
                                null,
                                null,
                                actions,
                                headsUp
                            ),
                            false
                        )
                    } else {
                        // With no waiting or long-searching order, a plain count summary is shown;
                        // for example three active orders fill 3 into the title template.
                        val title = String.format(
                            strings().getString(R.string.tos_active_orders_title),
                            activeOrders.size
                        )
                        val subtitle = strings().getString(R.string.tos_active_default_subtitle)
                        updateNotification(
                            NotificationData(
                                title,
                                subtitle,
                                null,
                                null,
                                null,
                                null,
                                createOrderPendingIntent(null),
                                null,
                                null,
                                "",
                                null,
                                null,
                                null,
                                ArrayList()
                            ),
                            false
                        )
                    }
                }
            } else if (first.isSearchingDriver()) {
                val actions = ArrayList<NotificationAction>()
                // A long search offers cancel and continue search; a normal search offers editing
                // unless the order says it cannot be edited, a null answer counting as editable.
                val searchTooLong = trackingServicePresenter.longSearchChecker.isLongSearch(first.getId())
                if (searchTooLong) {
                    val presenter = trackingServicePresenter
                    val firstOrderId = first.getId()
                    presenter.scope.launch(
                        CoroutineExceptionHandler { _, error -> AppLog.logError(presenter, error) }
                    ) {
                        presenter.markLongSearchNotified(firstOrderId)
                    }
                    if (!tripNotifications.contains(2)) {
                        actions.add(createCancelOrderAction(first.getId(), false))
                    }
                    if (!tripNotifications.contains(9)) {
                        actions.add(createContinueSearchAction(first.getId(), false))
                    }
                } else {
                    if (first.canEdit() ?: true) {
                        actions.add(
                            NotificationAction(
                                strings().getString(R.string.EditOrder),
                                createMainActivityIntent(first.getId(), "open_edit_order_extra")
                            )
                        )
                    }
                }
                val route = first.routeTitle(this)
                // The #plate# placeholder in the route gets the car number only when there is no
                // car photo, otherwise it is removed; the HTML is then turned into plain text.
                val plate = if (first.carPhoto() != null) "" else first.carNumber() ?: ""
                val title = Html.fromHtml(route?.replace("#plate#", plate, false), 0).toString()
                val subtitle = strings().getString(R.string.tos_active_default_subtitle)
                val contentIntent = createOrderPendingIntent(null)
                // The full-screen intent needs both a long search and the trip screen not being on
                // top.
                val fullScreenIntent = if (searchTooLong && canShowTripIntent()) createOrderPendingIntent(null) else null
                val headsUp = if (searchTooLong) {
                    val text = Html.fromHtml(first.routeTitle(this), 0).toString()
                    HeadsUpText(strings().getString(R.string.driver_not_found), text)
                } else {
                    null
                }
                updateNotification(
                    NotificationData(
                        title,
                        subtitle,
                        first.carNumber(),
                        first.carColor(),
                        first.tariffIds(),
                        null,
                        contentIntent,
                        fullScreenIntent,
                        first.getId(),
                        first.getStatus(),
                        first.confirmRequired() == true,
                        first.confirmMode() == 1,
                        first.confirmMessage(),
                        actions,
                        headsUp
                    ),
                    false
                )
            } else if (first.isTripInProgress()) {
                val actions = ArrayList<NotificationAction>()
                actions.add(
                    NotificationAction(
                        strings().getString(R.string.Call),
                        createMainActivityIntent(first.getId(), "open_call_to_driver_dialog_extra")
                    )
                )
                val title = OrderTexts.title(first, applicationContext)

                // Trip progress in percent, shown only when enabled for the tariff
                val presenter = trackingServicePresenter
                val progressOrderId = first.getId()
                val tripOrder = presenter.findOrderById(progressOrderId)
                // Progress is computed only for a supported tariff type, with the
                // SHOW_ORDER_STATUS_NOTIFICATION setting on and both the finish and wait-start
                // times set; otherwise it is null.
                val progress: Float? = if (tripOrder != null && tripOrder.isTripInProgress()) {
                    val tariff = presenter.tariffs.findGroupByItemId(tripOrder.tariffIds()?.firstOrNull())
                    val tariffType = tariff?.code
                    val startedAt = tripOrder.waitTime?.startedAt() ?: 0L
                    if (AppUtils.isSupportedType(tariffType ?: "") &&
                        presenter.settings.getBoolean("SHOW_ORDER_STATUS_NOTIFICATION", false) &&
                        tripOrder.finishTime() > 0L &&
                        startedAt > 0L
                    ) {
                        val freeSeconds = (tripOrder.waitTime?.freeMinutes ?: 1) * 60
                        val lastUpdate = presenter.progressTimestamps[progressOrderId] ?: 0L
                        // Missing free minutes count as one minute. Example: 300 seconds remaining
                        // and 100 seconds since the last timestamp give 100 - 300 / 4 = 25
                        // percent; with no timestamp the elapsed time is 0 and the result is 0. A
                        // negative result gives null and anything above 100 is capped.
                        val remaining = (tripOrder.finishTime() * 1000L - startedAt) / 1000L - freeSeconds
                        val elapsed = if (lastUpdate > 0L) (SystemClock.elapsedRealtime() - lastUpdate) / 1000L else 0L
                        val percent = 100.0f - remaining / ((remaining + elapsed) / 100.0f)
                        if (percent >= 0.0f) min(ceil(percent), 100.0f) else null
                    } else {
                        null
                    }
                } else {
                    null
                }

                updateNotification(
                    NotificationData(
                        title,
                        first.subtitle(),
                        first.carNumber(),
                        first.carColor(),
                        first.tariffIds(),
                        progress,
                        createOrderPendingIntent(null),
                        null,
                        first.getId(),
                        first.getStatus(),
                        first.confirmRequired() == true,
                        first.confirmMode() == 1,
                        first.confirmMessage(),
                        actions
                    ),
                    false
                )
            } else if (first.isDriverArrived()) {
                val actions = ArrayList<NotificationAction>()
                if (!tripNotifications.contains(4)) {
                    actions.add(createAlreadyOutAction(first.getId()))
                }
                val context = applicationContext
                // The app counts as in front only when one of its running processes that lists
                // this package reports the importance value checked here; only otherwise are the
                // full-screen intent and heads-up text added.
                val activityManager = context.getSystemService(ActivityManager::class.java)
                val appInFront = activityManager?.runningAppProcesses?.any { info ->
                    info.importance == 100 && info.pkgList.any { it == context.packageName }
                } == true

                val title = OrderTexts.title(first, applicationContext)
                val fullScreenIntent = if (!appInFront) {
                    with(AndroidUtils) { applicationContext.confirmDriverPendingIntent(first.getId().toString()) }
                } else {
                    null
                }
                val headsUp = if (!appInFront) {
                    HeadsUpText(first.subtitle(), OrderTexts.title(first, applicationContext))
                } else {
                    null
                }
                updateNotification(
                    NotificationData(
                        title,
                        first.subtitle(),
                        first.carNumber(),
                        first.carColor(),
                        first.tariffIds(),
                        null,
                        createOrderPendingIntent(null),
                        fullScreenIntent,
                        first.getId(),
                        first.getStatus(),
                        first.confirmRequired() == true,
                        first.confirmMode() == 1,
                        first.confirmMessage(),
                        actions,
                        headsUp
                    ),
                    false
                )
            } else if (first.isPreorder()) {
                // Preorders show no buttons.
                updateNotification(
                    NotificationData(
                        OrderTexts.title(first, applicationContext),
                        first.subtitle(),
                        first.carNumber(),
                        first.carColor(),
                        first.tariffIds(),
                        null,
                        createOrderPendingIntent(null),
                        null,
                        first.getId(),
                        first.getStatus(),
                        first.confirmRequired() == true,
                        first.confirmMode() == 1,
                        first.confirmMessage(),
                        ArrayList()
                    ),
                    false
                )
            } else if (first.isDriverOnWay()) {
                // The share button always opens a chooser; the subject and text are added only
                // when the order is still active and has a non-empty tracking link, whose form
                // depends on the dark theme.
                val title = OrderTexts.title(first, applicationContext)
                val shareOrderId = first.getId()
                val shareTitle = strings().getString(R.string.Share)
                val shareIntent = Intent("android.intent.action.SEND")
                shareIntent.addFlags(268566528)
                val shareOrder = OrderListUtils.activeOrders(trackingServicePresenter.getOrders())
                    .firstOrNull { it.getId() == shareOrderId }
                if (shareOrder != null) {
                    val link = shareOrder.trackingLink(emptyLayout.isDarkTheme())
                    if (link != null && link.length > 0) {
                        shareIntent.setType("text/plain")
                        shareIntent.putExtra("android.intent.extra.SUBJECT", appInfo().appName)
                        shareIntent.putExtra(
                            "android.intent.extra.TEXT",
                            String.format(
                                strings().getString(R.string.share_track),
                                appInfo().appName,
                                link
                            )
                        )
                    }
                }
                val shareAction = NotificationAction(
                    shareTitle,
                    PendingIntent.getActivity(this, 0, Intent.createChooser(shareIntent, null), 201326592)
                )
                updateNotification(
                    NotificationData(
                        title,
                        first.onWaySubtitle(),
                        first.carNumber(),
                        first.carColor(),
                        first.tariffIds(),
                        null,
                        createOrderPendingIntent(null),
                        null,
                        first.getId(),
                        first.getStatus(),
                        first.confirmRequired() == true,
                        first.confirmMode() == 1,
                        first.confirmMessage(),
                        arrayListOf(shareAction)
                    ),
                    false
                )
            } else {
                // Any other single-order state gets the default subtitle and no buttons.
                updateNotification(
                    NotificationData(
                        OrderTexts.title(first, applicationContext),
                        strings().getString(R.string.tos_active_default_subtitle),
                        first.carNumber(),
                        first.carColor(),
                        first.tariffIds(),
                        null,
                        createOrderPendingIntent(null),
                        null,
                        first.getId(),
                        first.getStatus(),
                        first.confirmRequired() == true,
                        first.confirmMode() == 1,
                        first.confirmMessage(),
                        ArrayList()
                    ),
                    false
                )
            }

            // Drops a stale auction notification when no order is in auction anymore
            var auctionOrder: OrderStatus? = null
            // The loop keeps the last auction order in the full list, but only its presence
            // matters: with none, a notification tagged AUCTION is cancelled.
            if (allOrders != null) {
                for (order in allOrders) {
                    if (order.isAuction()) {
                        auctionOrder = order
                    }
                }
            }
            val manager = applicationContext.notificationManagerOrNull()
            val auctionNotification = manager?.activeNotifications?.firstOrNull { it.tag == "AUCTION" }
            if (auctionOrder == null && auctionNotification != null) {
                manager?.cancel(auctionNotification.tag, auctionNotification.id)
            }
        }

        // Archived orders are filtered out here and again inside buildWearTrips; the timer
        // notifications get the full list, so archived orders have theirs cancelled.
        val visibleOrders = allOrders?.filterTo(ArrayList()) { !it.isArchived() }
        buildWearTrips(visibleOrders)
        updateTripNotifications(allOrders)
    }

    /**
     * Sends a text to the watch as a data item at the toast path, stored under that same path
     * string as key; null or empty text sends nothing.
     */
    fun sendWearToast(message: String?) {
        if (message == null) return
        val text = if (message.length <= 0) null else message
        if (text != null) {
            val dataClient = Wearable.getDataClient(applicationContext)
            val request = PutDataMapRequest.create(
                strings().getString(com.priravik.feature.wear.models.R.string.wear_path_toast)
            )
            val dataMap = request.dataMap
            dataMap.putString(strings().getString(com.priravik.feature.wear.models.R.string.wear_path_toast), text)
            // A random entry makes every request unique
            dataMap.putString(Random.nextInt().toString(), Random.nextInt().toString())
            dataClient.putDataItem(request.asPutDataRequest())
        }
    }

    /**
     * True only when the handler exists, the state is not STOPPED and the handler thread is alive.
     */
    override fun isRunning(): Boolean {
        if (handler != null && state != ServiceState.STOPPED) {
            val thread = handlerThread
            if (thread != null && thread.isAlive) {
                return true
            }
        }
        return false
    }

    // Resolves the notification manager, or null when it is unavailable
    private fun Context?.notificationManagerOrNull(): NotificationManager? =
        runCatching { this?.getSystemService("notification") as? NotificationManager }.getOrNull()

    // the watch's actions (WearMessageHandler). Cancelling a trip is the notification's
    // cancel action; confirming the driver opens the confirm-driver screen, as the service's
    // driver notification does.
    fun createCancelTripAction(orderId: Long, fromWear: Boolean): NotificationAction =
        createCancelOrderAction(orderId, fromWear)

    /**
     * A button with no title that opens the confirm-driver screen for the order.
     */
    fun createConfirmDriverAction(orderId: Long): NotificationAction =
        NotificationAction(null, with(AndroidUtils) { applicationContext.confirmDriverPendingIntent(orderId.toString()) })

    // what HideRunnable 28 (the check handleCommand posts 10 s after each command) reads: tracking
    // counts as enabled while the service runs, its storage holds the followed (open) orders, and the service keeps
    // no location (onLocationUpdate keeps none), so no last point is handed on again.
    fun isTrackingEnabled(): Boolean = isRunning()

    /**
     * Hands out the presenter.
     */
    fun storage(): OrdersNotificationManager = trackingServicePresenter

    /**
     * Always null.
     */
    val lastPoint: GeoPoint? get() = null

    /**
     * Forwards to onLocationUpdate, whose body is empty, so the point and the force flag are
     * dropped.
     */
    fun sendPosition(point: GeoPoint, force: Boolean) = onLocationUpdate(point)
}
