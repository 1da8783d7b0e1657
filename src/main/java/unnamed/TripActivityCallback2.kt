/*
 * Reacts to one kind of trip-screen event or click, picked once by callbackType, by running one of
 * thirty private lambdas that share the same activity. The lambdas toggle wait-time, action-panel,
 * banner and badge views, show or dismiss bottom sheets by tag, and open activities and links.
 * They also track analytics, launch coroutine tasks and fill snackbar builders. invoke casts its
 * single argument to the type the chosen lambda expects before calling it. The private helpers
 * after the class supply the names the lambdas use: bundle and URL building, the badge bounce,
 * coroutine task bodies run through FlowUtils.call, and coil cache access.
 */
package unnamed

import coil.request.ImageRequest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnLayout
import com.pyaterochka.client.R
import com.priravik.domain.model.tickets.Ticket
import com.priravik.feature.cancel.type.ui.CancelReasonsActivity
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.feature.tickettypes.TicketTypesFragment
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel
import com.priravik.priravik.feature.trip.cancel.actions.CancelTripActionsPanel
import com.priravik.priravik.feature.trip.wait_driver_offer.WaitTimeNotificationPanel
import com.priravik.priravik.ui.fragments.SuggestCardPaymentPanel
import kotlin.collections.toSet
import kotlinx.coroutines.launch
import unnamed.UiUtils as DimensionUtils
import unnamed.WaitTimeState as WaitState
import unnamed.ValueTriple as SpanRange
import unnamed.TicketTypeListener as ResultCallback
// kind 9's panel states are the trip screen's (PANEL, CREATING, ERROR); kind 11's banner roles are coil's image
// loader and memory-cache key, and the banner's click listeners, image runnable and image target are versions of their own.
import coil.ImageLoader
import coil.memory.MemoryCache

/**
 * For callbackType n from 0 to 28, invoke runs the lambda numbered n+1; for example, 4 runs
 * invoke5. Every other value, including negatives, runs invoke30, so an unexpected type still
 * reaches a snackbar builder cast.
 */
class TripActivityCallback2(
    val activity: TripActivity,
    val callbackType: Int
) : Function1<Any?, Any?> {

    /**
     * Ignores its argument, so both null and Unit start TrackingService with the activity as its
     * context.
     */
    private val invoke1: (Unit?) -> Unit = { _ ->
        TrackingService.start(activity)
    }

    /**
     * A null state, or any state other than WAITING and FREE_WAITING, hides the whole wait-time
     * container.
     */
    private val invoke2: (WaitState?) -> Unit = { waitState ->
        when (waitState) {
            // Paid waiting shows the paid hint and hides the progress bar that invoke3 fills.
            WaitState.WAITING -> {
                activity.binding.waitTimeContainer.visibility = View.VISIBLE
                activity.binding.waitTimeTitle.setText(R.string.wait_time_pay)
                activity.binding.waitTimePaidHint.visibility = View.VISIBLE
                activity.binding.waitTimeProgress.visibility = View.GONE
            }
            // Free waiting hides the paid hint but leaves waitTimeProgress as it was, so a bar
            // hidden by an earlier WAITING stays hidden.
            WaitState.FREE_WAITING -> {
                activity.binding.waitTimeContainer.visibility = View.VISIBLE
                activity.binding.waitTimeTitle.setText(R.string.wait_time_free)
                activity.binding.waitTimePaidHint.visibility = View.GONE
            }
            else -> {
                activity.binding.waitTimeContainer.visibility = View.GONE
            }
        }
    }

    /**
     * The pair's first value is formatted into the wait_time string. The second must be a Number,
     * or the cast throws.
     */
    private val invoke3: (Pair<*, *>) -> Unit = { (first, second) ->
        activity.binding.waitTimeText.text = activity.getString(
            R.string.wait_time,
            first
        )
        val progress = second as Number
        if (progress.toInt() >= 0) {
            // A negative progress skips this update, so ("3:00", -1) changes only the text and the
            // bar keeps its last value.
            activity.binding.waitTimeProgress.progress = progress.toInt()
        }
    }

    /**
     * Shows and dismisses use the same "wait_time_notification" tag, so false removes exactly the
     * panel that true added.
     */
    private val invoke4: (Boolean) -> Unit = { visible ->
        if (visible) {
            activity.showBottomSheet(
                activity.supportFragmentManager,
                WaitTimeNotificationPanel(),
                "wait_time_notification"
            )
        } else {
            // dismissFragment receives only the tag, which must match the one used to show the
            // panel.
            activity.dismissFragment("wait_time_notification")
        }
    }

    /**
     * A null state and a state with an empty card list both go to the dismiss branch. Otherwise a
     * new panel is shown on every call.
     */
    private val invoke8: (SuggestedCardsState?) -> Unit = { data ->
        if (data != null && data.cards.isNotEmpty()) {
            val panel = SuggestCardPaymentPanel()
            // These keys are the argument names the payment panel reads. A value type that
            // bundleOf does not support makes it throw.
            panel.arguments = BundleFactory.of(
                Pair("TRIP_UID", data.tripUid),
                Pair("SUGGESTED_CARDS", data.cards),
                Pair("IS_PAY_BY_CARD", data.isPayByCard)
            )
            panel.show(
                activity.supportFragmentManager,
                "suggest_pay_by_card_dialog_tag"
            )
        } else {
            activity.dismissFragment("suggest_pay_by_card_dialog_tag")
        }
    }

    /**
     * The WebIdProvider cast and webId() run before the try, so only failures in URL building,
     * logging or startActivity are caught and logged.
     */
    private val invoke9: (String) -> Unit = { url ->
        val webId = (activity.webIdSource() as WebIdProvider).webId()
        try {
            // buildUrl adds webId as a query parameter only when it is non-empty. Otherwise the
            // URL is used unchanged.
            val u = CollectHelper.buildUrl(url, webId)
            AppLog.debug(activity, "Deeplink", "String: $u")
            // An ACTION_VIEW intent with no activity to handle it throws
            // ActivityNotFoundException, which the catch below logs instead of crashing the
            // screen.
            activity.startActivity(
                Intent(
                    "android.intent.action.VIEW",
                    Uri.parse(CollectHelper.buildUrl(url, webId))
                )
            )
        } catch (e: Throwable) {
            AppLog.error(activity, e)
        }
    }

    /**
     * Whatever the state, a TripActivityRunnable of kind 10 is then posted on panelContainer, so
     * it runs after the current message and its view changes.
     */
    private val invoke10: (TripActionPanelState?) -> Unit = { state ->
        when (state) {
            TripActionPanelState.PANEL -> {
                // Cancelling first stops a fade that is still running from finishing after a later
                // hide or a new fade.
                activity.binding.actionPanel.animate().cancel()
                // Only a hidden panel is reset to transparent before it is shown. A panel already
                // visible fades from its current alpha, so a repeated PANEL does not flicker.
                if (activity.binding.actionPanel.visibility != View.VISIBLE) {
                    activity.binding.actionPanel.alpha = 0.0f
                    activity.binding.actionPanel.visibility = View.VISIBLE
                }
                // The fade to full opacity starts 500 ms later and lasts 250 ms.
                activity.binding.actionPanel.animate()
                    .alpha(1.0f)
                    .setDuration(250L)
                    .setStartDelay(500L)
                    .start()
            }
            // A null state and CREATING hide at once. Alpha is restored to 1 so that showing the
            // panel by any other path is not left invisible.
            null, TripActionPanelState.CREATING -> {
                activity.binding.actionPanel.animate().cancel()
                activity.binding.actionPanel.visibility = View.GONE
                activity.binding.actionPanel.alpha = 1.0f
            }
            TripActionPanelState.ERROR -> {
                // ERROR only reveals the panel's error view. Visibility and alpha keep their last
                // values.
                activity.binding.actionPanel.showError()
            }
        }
        activity.binding.panelContainer.post(TripActivityRunnable(activity, 10))
    }

    /**
     * Copies the cancellation data into CancelActionsArgs. Each option also receives the trip id,
     * and the price is copied into a PriceUI.
     */
    private val invoke11: (CancelTripData2) -> Unit = { data ->
        val fm = activity.supportFragmentManager
        val info = CancelActionsArgs(
            tripId = data.tripId,
            notificationId = data.notificationId,
            details = CancelTripDetails(
                freeDuration = data.details.freeDuration,
                waitingDuration = data.details.waitingDuration,
                cancelationReason = data.details.cancelationReason,
                price = PriceUI(
                    data.details.price.amount,
                    data.details.price.currency
                )
            ),
            items = data.items.map { item ->
                CancelActionOption(
                    tripId = data.tripId,
                    id = item.id,
                    type = item.type,
                    title = item.title,
                    description = item.description
                )
            }
        )
        activity.showBottomSheet(
            fm,
            CancelTripActionsPanel().apply {
                // The panel reads its arguments under "extraInfo", so info has to be Parcelable.
                arguments = Bundle().apply {
                    putParcelable("extraInfo", info)
                }
            },
            "CANCEL_ACTIONS_DIALOG_TAG"
        )
    }

    /**
     * A ShowContentAction fills and shows the banner. Hidden and empty states hide it. Every event
     * then updates the map padding after the next layout.
     */
    private val invoke12: (ActiveOrderBannerState) -> Unit = { event ->
        when (event) {
            is ShowContentAction -> {
                // Each show tracks two events, wBannerActiveOrder and wBannerNetwork. A missing
                // user or id is sent as an empty string.
                val p0 = activity.tripAnalytics
                val content = event.content
                val a = p0.analytics
                val order = p0.user
                val oid = order?.id()?.toString()
                a.track(
                    AnalyticsEvent(
                        eventType = 4,
                        name = "wBannerActiveOrder",
                        data = mapOf(
                            Pair("oid", oid ?: ""),
                            Pair("uid", p0.user?.uid ?: "")
                        )
                    )
                )
                // The user is read again for the second event. Its id becomes o_id, while the
                // first event used oid.
                val order2 = p0.user
                val oid2 = order2?.id()?.toString()
                val id = content.id.toString()
                val type = content.type
                a.track(
                    AnalyticsEvent(
                        eventType = 4,
                        name = "wBannerNetwork",
                        data = mapOf(
                            Pair("o_id", oid2 ?: ""),
                            Pair("action", "mobile.views.active_order"),
                            Pair("banner_id", id),
                            Pair("type", type)
                        )
                    )
                )

                val bannerBinding = activity.binding.activeOrderBanner
                val bannerModel = activity.bannerModel.value
                val loader = activity.imageLoader
                // The two callbacks differ only by index: 0 is bound to the card click and 1 to
                // the close button.
                val primaryAction = BannerActionCallback(activity, event, 0)
                val secondaryAction = BannerActionCallback(activity, event, 1)
                val bannerView = bannerBinding.root
                val imageView = bannerBinding.image
                val context = bannerView.context

                bannerBinding.title.text = content.title
                val subtitleView = bannerBinding.subtitle
                subtitleView.text = content.subtitle
                // A blank subtitle, such as "  ", removes its view, so the title is not followed
                // by an empty line.
                subtitleView.visibility = if (content.subtitle.isBlank()) View.GONE else View.VISIBLE
                bannerBinding.labelGroup.visibility = if (content.showLabel) View.VISIBLE else View.GONE

                // The close button's listener also receives the binding and the current banner
                // model along with the secondary action.
                bannerBinding.closeButton.setOnClickListener(
                    CallbackClickListener(secondaryAction, bannerBinding, bannerModel, 7)
                )
                bannerBinding.card.setOnClickListener(
                    BannerCardClickListener(26, primaryAction, bannerModel)
                )
                // The image view starts hidden on each show, so an image from an earlier banner
                // never stays visible with new content.
                imageView.visibility = View.GONE

                val imageUrl = content.imageUrl
                if (!imageUrl.toString().isNullOrBlank()) {
                    // memory cache first, then the disk cache file
                    val bitmap = runCatching {
                        val url = imageUrl.toString()
                        if (!url.isNullOrBlank()) {
                            val cachingLoader = loader
                            // The memory-cache key is the URL string, the same key the request
                            // below sets, so a bitmap coil has already loaded is found here
                            // without a request.
                            val cached = cachingLoader.memoryCache()?.get(MemoryCache.Key(url))
                            if (cached != null) {
                                cached.bitmap
                            } else {
                                // The disk snapshot is looked up by the URL, matching diskCacheKey
                                // below. A miss leaves path null.
                                val snapshot = cachingLoader.diskCache()?.get(url)
                                val path = snapshot?.data()?.toFile()?.path
                                try {
                                    // A null path decodes the empty string. decodeFile returns
                                    // null for a missing or undecodable file, which leads to the
                                    // network request below.
                                    BitmapFactory.decodeFile(path ?: "")
                                } finally {
                                    // The snapshot is closed in finally, so the disk-cache entry
                                    // is released even if decoding throws.
                                    snapshot?.close()
                                }
                            }
                        } else {
                            null
                        }
                    }.getOrNull()

                    // A cached bitmap is set synchronously. Any exception here is swallowed by
                    // runCatching instead of breaking the banner.
                    if (bitmap != null) {
                        runCatching {
                            imageView.setImageBitmap(bitmap)
                            // BannerImageRunnable is posted, so it runs after the view has handled
                            // the new bitmap.
                            imageView.post(BannerImageRunnable(bannerBinding, 23))
                        }
                    }

                    // The loader makes a request only when neither cache gave a bitmap. Errors
                    // while building or enqueuing are logged, not thrown.
                    if (bitmap == null) {
                        runCatching {
                            val url = imageUrl.toString()
                            if (!url.isNullOrBlank()) {
                                // Setting both cache keys to the URL means a finished load is
                                // stored where the cache lookups above search next time.
                                val request = ImageRequest.Builder(context).apply {
                                    data(imageUrl)
                                    memoryCacheKey(imageUrl.toString())
                                    diskCacheKey(imageUrl.toString())
                                    target(BannerImageTarget(loader, loader, bannerBinding))
                                    prepare()
                                }.build()
                                // enqueue returns at once. The result arrives later in
                                // BannerImageTarget, which gets the loader and the banner binding.
                                loader.enqueue(request)
                            }
                        }.exceptionOrNull()?.let { AppLog.error(loader, it) }
                    }
                }

                // The banner is shifted 36 dp up before it is made visible. Other code can then
                // move it back into place.
                activity.binding.activeOrderBanner.root.translationY = -DimensionUtils.dpToPx(36.0f, activity)
                activity.binding.activeOrderBanner.root.visibility = View.VISIBLE
            }
            is BannerHiddenState, is BannerEmptyState -> {
                // Both states hide the banner root and leave its contents and listeners as they
                // were.
                activity.binding.activeOrderBanner.root.visibility = View.GONE
            }
        }

        activity.binding.panelContainer.doOnLayout {
            // Runs once panelContainer is laid out, or right away if it already is and no layout
            // is pending. The map padding then reflects any change in the banner's height.
            activity.updateMapPadding(activity.mapPadding)
        }
    }

    /**
     * Its argument is ignored. Each call adds a new TicketTypesFragment under the "ticket_types"
     * tag.
     */
    private val invoke13: (Unit?) -> Unit = { _ ->
        val fm = activity.supportFragmentManager
        TicketTypesFragment().apply {
            // The qualified this is needed because inside apply a plain this is the fragment. The
            // listener receives the activity, which handles the chosen ticket type.
            ticketTypeListener = this@TripActivityCallback2.activity
        }.also { f ->
            activity.showBottomSheet(
                fm,
                f,
                "ticket_types"
            )
        }
    }

    /**
     * Hands the ticket to a TripSuspendTask of kind 21 launched in the activity's scope. A null
     * ticket is passed through unchanged.
     */
    private val invoke14: (Ticket?) -> Unit = { ticket ->
        CoroutineLauncher.launch(
            activity,
            null,
            null,
            TripSuspendTask(activity, ticket, null, 21),
            3
        )
    }

    /**
     * The order id arrives as any Number and is converted to a Long for the chat launcher. The
     * callback receives the chat's result.
     */
    private val invoke15: (Pair<Number, ResultCallback>) -> Unit = { (orderId, callback) ->
        CoroutineLauncher.launch(
            activity,
            null,
            null,
            TripChatLauncher(activity, orderId.toLong(), callback, null),
            3
        )
    }

    /**
     * isRepeat picks the dialog title, Repeat or BackRoute. The options are copied into a new
     * ArrayList, and closing the dialog reports the same isRepeat value.
     */
    private val invoke16: (ExtraOptionsData) -> Unit = { data ->
        val repeat = data.isRepeat
        IntentExtras.create(
            if (repeat) activity.stringManager.getString(R.string.Repeat)
            else activity.stringManager.getString(R.string.BackRoute),
            data.route,
            ArrayList(data.options),
            data.header,
            data.subheader,
            activity.stringManager.getString(R.string.next),
            ExtraOptionsCallback(activity, repeat)
        ).show(activity.supportFragmentManager, "extra_options")
    }

    /**
     * The isForce flag reaches only the panel path below. The newer activity path does not receive
     * it.
     */
    private val invoke18: (Boolean) -> Unit = { isForce ->
        val order = activity.viewModel.order
        val tariffCode = order.tariffCategoryCode
        val car = tariffCode != null && tariffCode.contains("CAR", false)
        val cancellable = order.isEntered || order.isDriverOrCourierSet || order.isDriverSetPre

        if (activity.clock.getBoolean("NEW_CANCEL_REASONS_SCREEN", false) && car && cancellable) {
            // The newer screen needs all three: the NEW_CANCEL_REASONS_SCREEN flag (default
            // false), a tariff code containing "CAR" with case checked, and an entered or
            // driver-assigned order. For example, "CAR_ECONOMY" passes but "car" does not.
            val tripId = activity.viewModel.order.id()
            val intent = Intent(activity, CancelReasonsActivity::class.java)
            intent.putExtra("ARG_TRIP_ID", tripId)
            // Its result comes back through cancelReasonsLauncher, not through reasonsListener.
            activity.cancelReasonsLauncher.launch(intent)
        } else {
            val fm = activity.supportFragmentManager
            val tripId = activity.viewModel.order.id()
            // The panel path makes the activity the reasons listener and passes both the trip id
            // and isForce as arguments.
            val panel = CancelReasonsPanel()
            panel.reasonsListener = activity
            val bundle = Bundle()
            bundle.putLong("extraTripId", tripId)
            bundle.putBoolean("extraIsForce", isForce)
            panel.arguments = bundle
            activity.showBottomSheet(fm, panel, "cancel_reasons")
        }
    }

    /**
     * Hands the change to a CoroutineStepLambda of kind 20 launched in the activity's scope.
     */
    private val invoke21: (Change) -> Unit = { change ->
        CoroutineLauncher.launch(
            activity,
            null,
            null,
            CoroutineStepLambda(activity, change, null, 20),
            3
        )
    }

    /**
     * Like invoke14 but with kind 22 and a trip id, which may be null.
     */
    private val invoke22: (Long?) -> Unit = { tripId ->
        CoroutineLauncher.launch(
            activity,
            null,
            null,
            TripSuspendTask(activity, tripId, null, 22),
            3
        )
    }

    /**
     * Skipped while the activity is finishing, so a click during teardown posts no search state.
     */
    private val invoke25: (View?) -> Unit = { _ ->
        if (!activity.isFinishing) {
            activity.viewModel.postSearchState(false)
        }
    }

    /**
     * Every error, null included, goes to handleError, which shows the screen's error snackbar.
     */
    private val invoke26: (Exception?) -> Unit = { exception ->
        activity.handleError(exception)
    }

    /**
     * Handles a trip load's result, where null means success. It always tracks the open event and
     * starts the order step and a ride load when they have their inputs. Only on success does it
     * end the loading state and handle the intent.
     */
    private val invoke5: (Throwable?) -> Unit = { exception ->
        val p0 = activity.tripAnalytics
        val order = activity.viewModel.order
        val a = p0.analytics
        val activeOrder = order ?: p0.user
        val closed = activeOrder != null && activeOrder.isClosed
        val st = if (closed) {
            // For a closed order, st is "0" if it was cancelled and "1" if not. An open order
            // sends its statusCode, or "" when there is no view-model order.
            val closedOrder = order ?: p0.user
            (if (closedOrder != null && closedOrder.isCancelledClosed) 0 else 1).toString()
        } else {
            order?.statusCode ?: ""
        }
        val uid = order?.uid
        val oid = order?.id()?.toString()
        a.track(
            AnalyticsEvent(
                eventType = 4,
                name = if (closed) "pOrderDetailsOpen" else "pOrderTrackOpen",
                data = mapOf(
                    Pair("st", st),
                    Pair("uid", uid ?: ""),
                    Pair("o_id", oid ?: "")
                )
            )
        )

        val stepOrder = order ?: p0.user
        if (stepOrder != null) {
            // The step runs only when the view-model order or the tracked user exists, and gets
            // the first of the two that is non-null.
            CoroutineLauncher.launch(
                activity,
                null,
                null,
                CoroutineStep(p0, stepOrder, null, 17),
                3
            )
        }

        val trackingModel = activity.orderTrackingModel.value
        val intentData = activity.intent
        // the ride id comes from the deep link query or from the intent extras
        val id = if (intentData?.data != null) {
            // When the intent has data, only its id query parameter is used. A missing or
            // non-numeric value gives -1 and does not fall back to the ride_id extra.
            intentData.data?.getQueryParameter("id")?.toLongOrNull() ?: -1L
        } else {
            // An intent without data reads ride_id, and a missing intent also gives -1. So
            // "?id=42" loads ride 42, and "?id=x" loads nothing.
            intentData?.getLongExtra("ride_id", -1L) ?: -1L
        }
        val finalId = if (id == -1L) null else id

        if (finalId != null) {
            // Since -1 is the "no id" value, a real ride id of -1 could not be loaded this way.
            CoroutineLauncher.launch(
                trackingModel,
                null,
                null,
                LoadRideTask(trackingModel, finalId, null, 7),
                3
            )
        }

        if (exception == null) {
            // The loading cleanup runs only while the loader is visible. A second successful
            // result skips it and only handles the intent again.
            if (activity.isContentLoading()) {
                val container: ViewGroup? = activity.binding.contentContainer
                if (container != null) {
                    val childCount = container.childCount
                    for (i in 0 until childCount) {
                        // Children of the content container are made fully opaque again as the
                        // loader is hidden.
                        container.getChildAt(i).alpha = 1.0f
                    }
                }
                val progressBar = activity.binding.loadingLayout.root
                // The loader is hidden before onTripLoaded, so the refreshed views are visible
                // right away.
                progressBar.hide(activity)
                activity.onTripLoaded()
                if (activity.hasPendingAction) {
                    // runPendingAction clears pendingMapAction before running it, so the action
                    // runs at most once.
                    activity.runPendingAction()
                }
            }

            // The intent is handled after every successful result, whether or not the loading
            // cleanup ran.
            activity.handleIntent(activity.intent)
        }
    }

    /**
     * Shows the progress overlay first and then launches the support request in the view model's
     * scope. That task only records a contact attempt and does not hide the overlay.
     */
    private val invoke27: (View?) -> Unit = { _ ->
        activity.showSupportProgress(true)
        val p0 = activity.tripAnalytics
        if (!p0.isActive) {
            // bODetailsSupport is tracked only when the tracker is not active, the opposite of the
            // bOrderEdit condition in invoke23.
            val a = p0.analytics
            val order = p0.user
            val uid = order?.uid ?: ""
            val oid = p0.user?.id()?.toString() ?: ""
            a.track(
                AnalyticsEvent(
                    eventType = 4,
                    name = "bODetailsSupport",
                    data = mapOf(
                        Pair("uid", uid),
                        Pair("o_id", oid)
                    )
                )
            )
        }
        val viewModel = activity.viewModel
        CoroutineLauncher.launch(
            viewModel,
            null,
            null,
            SupportRequestTask(viewModel, null, 3),
            3
        )
    }

    private val invoke28: (SnackDatasetBuilder) -> Unit = { builder ->
        builder.message = activity.stringManager.getString(R.string.thank_you_for_your_positive_review)
    }

    private val invoke29: (SnackDatasetBuilder) -> Unit = { builder ->
        builder.message = activity.stringManager.getString(R.string.ProgramErrorMsg)
    }

    /**
     * Unlike the other two snackbar builders, this one also sets the builder's duration along with
     * the message.
     */
    private val invoke30: (SnackDatasetBuilder) -> Unit = { builder ->
        builder.message = activity.stringManager.getString(R.string.FiscalReceiptNotReady)
        builder.duration = 0
    }

    /**
     * first must be a Number and third a non-null Boolean, or the casts throw. second may be null,
     * which leaves the tariff-category extra null.
     */
    private val invoke6: (SpanRange) -> Unit = { range ->
        val tripId = (range.first as Number).toLong()
        val tariffCategory = range.second as String?
        val openPaymentMethods = range.third as Boolean

        val intent = Intent(activity, EditTripActivity::class.java)
        intent.putExtra("extraTripId", tripId)
        intent.putExtra("extraMode", "editTrip")
        intent.putExtra("extraOpenTariffCategory", tariffCategory)
        intent.putExtra("extraOpenPaymentMethods", openPaymentMethods)
        activity.editTripLauncher.launch(intent)
    }

    /**
     * The panel is laid out again because a longer or shorter status text changes its height.
     */
    private val invoke7: (String?) -> Unit = { text ->
        activity.binding.statusText.text = text
        activity.updatePanelHeight()
    }

    /**
     * Only true finishes the activity. false and the four extra arguments are ignored.
     */
    private val invoke17: (Boolean) -> Unit = { closed ->
        activity.handleCloseRequest(
            closed,
            null, null, null, null
        )
    }

    /**
     * The compact holder is used when the full badge holder is not visible, so the badge follows
     * whichever navigation is shown.
     */
    private val invoke19: (Int) -> Unit = { value ->
        val container = if (activity.usesCompactNavigation()) activity.binding.compactBadgeHolder else activity.binding.badgeHolder
        if (value > 0) {
            // Values 1 to 9 show as digits. 10 and above show the more_than_9 string, so 12 shows
            // that string.
            BadgeUtils.showBadge(
                bottomNav = container,
                iconRes = R.drawable.badge_bottom_nav_bg,
                badgeText = if (value < 10) value.toString() else activity.stringManager.getString(R.string.more_than_9),
                layoutParams = null
            )
            // A 4 dp offset converted to pixels sets how far the bounce lifts the badge frame.
            val offset = DimensionUtils.intDpToPx(4, activity)
            val setter = BlueDistanceOrdinalSetter(activity, offset)
            container.findViewById<View>(R.id.badge_frame_layout)?.let { setter.invoke(it) }
        } else {
            // Zero or a negative count removes the listeners first, so cancelling fires none of
            // them. The frame's transform is then reset before the badge is hidden.
            activity.badgeAnimator?.run {
                removeAllListeners()
                cancel()
            }
            activity.badgeAnimator = null
            container.findViewById<View>(R.id.badge_frame_layout)?.apply {
                translationY = 0.0f
                scaleX = 1.0f
                scaleY = 1.0f
            }
            BadgeUtils.hideBadge(container)
        }
    }

    /**
     * bOrderEdit is tracked only while the tracker is active. Either way, an edit request with no
     * tariff category and no payment-method opening is sent.
     */
    private val invoke23: (View?) -> Unit = { _ ->
        val p0 = activity.tripAnalytics
        if (p0.isActive) {
            val a = p0.analytics
            val order = p0.user
            a.track(
                AnalyticsEvent(
                    eventType = 4,
                    name = "bOrderEdit",
                    data = java.util.Collections.singletonMap("uid", order?.uid ?: "")
                )
            )
        }
        activity.viewModel.sendMessage(
            null,
            false
        )
    }

    /**
     * Shows the overlay and launches a refresh, which hides it again through the fetching flag
     * whether or not it fails. Skipped while finishing.
     */
    private val invoke24: (View?) -> Unit = { _ ->
        if (!activity.isFinishing) {
            activity.binding.progressOverlay.visibility = View.VISIBLE
            val viewModel = activity.viewModel
            CoroutineLauncher.launch(
                viewModel,
                null,
                null,
                RefreshTripTask(viewModel, null),
                3
            )
        }
    }

    /**
     * Toggles one tariff class in the view model's selection but never empties it.
     */
    private val invoke20: (TaxiTariff) -> Unit = { tariff ->
        val viewModel = activity.viewModel
        val tariffClassId = tariff.classId
        val state = viewModel.selectedTariffClasses

        // toggles the tariff class, keeping at least one selected
        while (true) {
            // head keeps the exact value that was read, so compareAndSet below can detect a change
            // made meanwhile.
            val head = state.value
            val value = head as Collection<*>

            // An empty selection starts from the order's tariffs as a set. With {} and tariffs [1,
            // 2], choosing 2 gives {1}. With no tariffs, it starts from an empty set.
            val collection = if (value.isEmpty()) {
                viewModel.order.tariffs?.let { it.toSet() }
            } else {
                value
            }
            @Suppress("UNCHECKED_CAST")
            val selection = (collection as Set<Int>?) ?: emptySet()
            // Removal happens only when other classes remain: {3} stays {3} when 3 is chosen, {3,
            // 5} becomes {5}, and {3} becomes {3, 4} when 4 is chosen.
            val next = if (selection.contains(tariffClassId) && selection.size > 1) {
                selection - tariffClassId
            } else if (selection.contains(tariffClassId)) {
                selection
            } else {
                selection + tariffClassId
            }
            // If another writer changed the value after it was read, the loop reads it again and
            // recomputes the selection, so no update is lost.
            if (state.compareAndSet(head, next)) break
        }
    }

    /**
     * Each lambda returns Unit, so invoke always returns Unit. A wrong argument type throws
     * ClassCastException before the lambda runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (callbackType) {
            0 -> invoke1(p1 as Unit?)
            1 -> invoke2(p1 as WaitState?)
            2 -> invoke3(p1 as Pair<*, *>)
            3 -> invoke4(p1 as Boolean)
            4 -> invoke5(p1 as Throwable?)
            5 -> invoke6(p1 as SpanRange)
            6 -> invoke7(p1 as String?)
            7 -> invoke8(p1 as SuggestedCardsState?)
            8 -> invoke9(p1 as String)
            9 -> invoke10(p1 as TripActionPanelState?)
            10 -> invoke11(p1 as CancelTripData2)
            11 -> invoke12(p1 as ActiveOrderBannerState)
            12 -> invoke13(p1 as Unit?)
            13 -> invoke14(p1 as Ticket?)
            14 -> invoke15(p1 as Pair<Number, ResultCallback>)
            15 -> invoke16(p1 as ExtraOptionsData)
            16 -> invoke17(p1 as Boolean)
            17 -> invoke18(p1 as Boolean)
            18 -> invoke19(p1 as Int)
            19 -> invoke20(p1 as TaxiTariff)
            20 -> invoke21(p1 as Change)
            21 -> invoke22(p1 as Long?)
            22 -> invoke23(p1 as View?)
            23 -> invoke24(p1 as View?)
            24 -> invoke25(p1 as View?)
            25 -> invoke26(p1 as Exception?)
            26 -> invoke27(p1 as View?)
            27 -> invoke28(p1 as SnackDatasetBuilder)
            28 -> invoke29(p1 as SnackDatasetBuilder)
            else -> invoke30(p1 as SnackDatasetBuilder)
        }
    }
}

// kind 7's suggested cards (SuggestCardPaymentPanel's "TRIP_UID", "SUGGESTED_CARDS", "IS_PAY_BY_CARD"),
// written from its lines; BundleFactory.of = androidx's bundleOf.
data class SuggestedCardsState(val tripUid: String?, val cards: ArrayList<Status2>, val isPayByCard: Boolean)

/**
 * Forwards to bundleOf, which throws IllegalArgumentException for a value type a Bundle cannot
 * hold.
 */
private object BundleFactory {
    fun of(vararg pairs: Pair<String, Any?>) = androidx.core.os.bundleOf(*pairs)
}

/** Kind 25's error: the screen's error snackbar (TripActivityCallback3 0). */
private fun TripActivity.handleError(exception: Exception?) = showSnackbar { TripActivityCallback3(this, 0)(it) }

// what kinds 6 and 16 read (inferred from their lines). 6: the panel's height is laid out again
// for the new status text; 16: a close request finishes the screen when it is one that closes.
private fun TripActivity.updatePanelHeight() = binding.panelContainer.requestLayout()

/**
 * Only closed = true finishes the activity. The other four parameters are ignored.
 */
private fun TripActivity.handleCloseRequest(closed: Boolean, a: Any?, b: Any?, c: Any?, d: Any?) {
    if (closed) finish()
}

// what kind 18 (the badge) reads (inferred from its lines): the compact holder while the full one is
// hidden; the frame bounces by the offset, its animator kept as badgeAnimator so that a hide cancels it.
private fun TripActivity.usesCompactNavigation() = binding.badgeHolder.visibility != View.VISIBLE

/**
 * Forwards to dpToPxInt, giving whole pixels for the badge offset.
 */
private fun DimensionUtils.intDpToPx(dp: Int, context: android.content.Context) = dpToPxInt(dp, context)

/**
 * Bounces the badge frame by offset pixels and keeps the animator on the activity, so invoke19's
 * hide path can cancel it.
 */
private class BlueDistanceOrdinalSetter(private val activity: TripActivity, private val offset: Int) {
    fun invoke(frame: View) {
        // Any bounce still running is cancelled first, so two bounces never move the frame at
        // once.
        activity.badgeAnimator?.cancel()
        // translationY goes 0, then up by offset, then back to 0, so the frame ends where it
        // started.
        activity.badgeAnimator = android.animation.ObjectAnimator.ofFloat(frame, View.TRANSLATION_Y, 0f, -offset.toFloat(), 0f).apply { start() }
    }
}

// what kind 22 (the edit button) reads: the tracker's isActive(); sendMessage(category, openPayments)
// = the view model's edit request for the followed trip, which kind 5 observes (set at once: a click is on the main thread).
private val OrderEventLogger.isActive get() = isActive()

/**
 * Publishes (tripId, tariffCategory, openPaymentMethods) as editTripEvent, which kind 5 turns into
 * the EditTripActivity launch.
 */
private fun OrderViewModel2.sendMessage(tariffCategory: String?, openPaymentMethods: Boolean) {
    editTripEvent.value = Triple(tripId, tariffCategory, openPaymentMethods)
}

/**
 * kind 23's refresh (the retry button): the view model reads the followed order again (refreshOrder);
 * then, failed or not, its fetching flag drops, which hides the overlay kind 23 showed (CallbackDispatcher 11).
 */
private class RefreshTripTask(val viewModel: OrderViewModel2, completion: kotlin.coroutines.Continuation<*>?) : Function2<Any?, Any?, Any?> {
    /**
     * The continuation must be non-null, or the cast throws. The fetching flag is cleared in
     * finally, so the overlay is hidden even if refreshOrder throws.
     */
    override fun invoke(scope: Any?, continuation: Any?): Any? = FlowUtils.call(continuation as kotlin.coroutines.Continuation<*>) {
        try {
            viewModel.refreshOrder()
        } finally {
            viewModel.updateFetchingFlag(false)
        }
    }
}

/**
 * kind 14's chat step, launched as a coroutine body: the trip's TripChatLauncher (the live chat, else the
 * ticket types, whose pick goes to [callback]); ResultCallback is its ChatLaunchCallback (TicketTypeListener).
 */
private fun TripChatLauncher(activity: TripActivity, tripId: Long, callback: ResultCallback, completion: kotlin.coroutines.Continuation<*>?): Function2<Any?, Any?, Any?> =
    { _, _ -> TripChatLauncher(activity, tripId, callback).run() }

// what kind 15 (the review's extra options, OrderViewModel2.optionsData) reads under the built names:
// ExtraOptionsData's fields as ReviewLoadCoroutine names them, the recreate-options dialog (IntentExtras'
// createRecreateOptionsDialog: the same arguments in the same order); its close ends the review as when the
// order has no options (ReviewLoadCoroutine: reviewDone).
private val ExtraOptionsData.isRepeat get() = isGoodOrder
/**
 * These getters only rename ExtraOptionsData fields to what invoke16 reads. Nothing is converted.
 */
private val ExtraOptionsData.route get() = advancedLocation
private val ExtraOptionsData.options get() = info
private val ExtraOptionsData.header get() = comment
private val ExtraOptionsData.subheader get() = otherPhone

/**
 * Passes every argument on in the same order. Swapping header and subheader here would swap them
 * in the dialog.
 */
private fun IntentExtras.Companion.create(title: String?, route: DeliveryInfo?, options: List<VisibilityHolder>, header: String?, subheader: String?, buttonText: String, listener: DismissListener?) =
    createRecreateOptionsDialog(title, route, options, header, subheader, buttonText, listener)

/**
 * On dismiss, reviewDone is set to the repeat flag captured when the dialog was built.
 */
private fun ExtraOptionsCallback(activity: TripActivity, repeat: Boolean) = DismissListener { activity.viewModel.reviewDone.value = repeat }

/*
 * Kind 8's names: the screen's web id source (TripActivity.webIdProvider) and the link opened with that id
 * as its webId query parameter (no line gives the parameter's name); nothing builds kind 8.
 */
private fun CollectHelper.buildUrl(url: String, webId: String?): String =
    if (webId.isNullOrEmpty()) url else Uri.parse(url).buildUpon().appendQueryParameter("webId", webId).build().toString()

/*
 * Kind 26's names (nothing builds kind 26): the support progress is the screen's progress overlay
 * (as kind 23 shows it), and the support request records the trip's contact attempt (TicketRepository.saveContactAttempt,
 * the trips whose support the rider contacted).
 */
private fun TripActivity.showSupportProgress(show: Boolean) {
    // Uses the same overlay that invoke24 shows for a refresh.
    binding.progressOverlay.visibility = if (show) View.VISIBLE else View.GONE
}

@Suppress("UNUSED_PARAMETER")
private class SupportRequestTask(val viewModel: OrderViewModel2, completion: kotlin.coroutines.Continuation<*>?, val kind: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Records a contact attempt for the view model's trip and returns the repository call's
     * result.
     */
    override fun invoke(scope: Any?, continuation: Any?): Any? = FlowUtils.call(continuation as kotlin.coroutines.Continuation<*>) {
        viewModel.ticketRepository.saveContactAttempt(viewModel.tripId)
    }
}

// what kind 4 (a trip load's result; nothing invokes index 4) reads, under the built names: the
// tracking model is the screen's OrderViewModel2, whose openOrder loads the ride by id (LoadRideTask 7), the content is
// loading while the loader shows, the pending action is the screen's pendingMapAction, and a loaded trip refreshes the views.
private val TripActivity.orderTrackingModel get() = lazyOf(viewModel)
/**
 * Content counts as loading exactly while the loader root is visible. This is what invoke5's
 * cleanup checks.
 */
private fun TripActivity.isContentLoading() = binding.loadingLayout.root.visibility == View.VISIBLE
private fun TripActivity.onTripLoaded() = refreshViews()
private val TripActivity.hasPendingAction get() = pendingMapAction != null
/**
 * The field is set to null before the action runs, so a pending action added during run is kept
 * for the next call.
 */
private fun TripActivity.runPendingAction() = pendingMapAction?.also { pendingMapAction = null }?.run()

@Suppress("UNUSED_PARAMETER")
private class LoadRideTask(val viewModel: OrderViewModel2, val rideId: Long, completion: kotlin.coroutines.Continuation<*>?, val kind: Int) : Function2<Any?, Any?, Any?> {
    // Opens the ride by id in the view model's own coroutine.
    override fun invoke(scope: Any?, continuation: Any?): Any? = FlowUtils.call(continuation as kotlin.coroutines.Continuation<*>) {
        viewModel.openOrder(rideId)
    }
}

// kind 4 launches CoroutineStep 17, a suspend (Any?) -> Any? block: it runs in the scope with the scope as its
// argument, as MainActivityCallbacks launches kind 4.
@Suppress("UNUSED_PARAMETER")
private fun CoroutineLauncher.Companion.launch(
    scope: kotlinx.coroutines.CoroutineScope,
    context: kotlin.coroutines.CoroutineContext?,
    start: kotlinx.coroutines.CoroutineStart?,
    block: CoroutineStep,
    mask: Int
) = scope.launch(context ?: kotlin.coroutines.EmptyCoroutineContext, start ?: kotlinx.coroutines.CoroutineStart.DEFAULT) { block(this) }

// kind 9's error (the action panel's hidden error view) and kind 11's coil reads under the names the lines call.
private fun android.widget.LinearLayout.showError() {
    // Looks up the error view by id. If the panel has no such child, nothing happens.
    findViewById<View>(R.id.actionPanelError)?.visibility = View.VISIBLE
}
private fun ImageLoader.memoryCache() = memoryCache
private fun ImageLoader.diskCache() = diskCache
private fun coil.disk.DiskCache.Snapshot.data() = data
/**
 * Returns the builder unchanged, so it adds nothing to the request.
 */
private fun ImageRequest.Builder.prepare() = this
