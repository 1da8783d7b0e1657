/*
 * Runs the bodies of many small suspending tasks for the splash, payment, tariff, app-update,
 * order-form, tracking and trip screens through one continuation class, choosing the body by
 * switchId and the resume point inside it by label. A caller holding a configured instance calls
 * invoke, which builds a fresh instance through create, so each run starts at label 0, and then
 * drives that instance with invokeSuspend. When a callee returns COROUTINE_SUSPENDED, the step
 * returns that marker too and is later resumed with the callee's result in its value parameter.
 * The receiver field carries the captured owner and, in several bodies, a value that must outlive
 * a suspension, while argument stays fixed. The private extensions after the class adapt each
 * callee to this style by wrapping it in FlowUtils.call with the state machine as its
 * continuation, and the small observer classes rerun an order refresh when the screen starts
 * again.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.withResumed
import com.priravik.priravik.feature.main.trips.TripsFragment
import com.priravik.priravik.feature.splash.SplashScreen
import com.priravik.priravik.feature.tariffs.panel.TariffsPanel
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.feature.services.tracking.TrackingService
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.TariffInfo2 as TariffInfo
import com.google.gson.Gson
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import ru.rustore.sdk.appupdate.model.AppUpdateInfo
import ru.rustore.sdk.appupdate.model.InstallState
import unnamed.DetailsItem
import unnamed.TicketListViewModel
import unnamed.TicketDestination
import unnamed.AnalyticsTracker3 as SessionTracker
import com.priravik.analytics.data.models.SessionParam
import com.priravik.priravik.struct.SuccessMessageResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import java.util.concurrent.TimeUnit
import unnamed.FormSettingKey as SettingKey
import android.net.Uri
import android.os.Bundle
import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import com.priravik.priravik.feature.payments.account.PaymentAccountActivity
import java.util.Objects
import unnamed.CardItem
import unnamed.SbpOption
import unnamed.ChangeThird
import unnamed.ChangeFourth as LinkAction

/**
 * Suspend lambda bodies of several screens sharing one class; [switchId] selects the body that runs.
 */
class CoroutineStepLambda : SuspendLambdaBase, Function2<Any?, Any?, Any?> {
    /**
     * Resume point within the selected body. It is 0 on a fresh run and is set just before each
     * suspending call, so the next invokeSuspend skips the steps already done. A value the body
     * does not expect makes it log a failure through AppLog.fail and return null instead of Unit.
     */
    var label: Int = 0
    /**
     * Fixed at construction and passed on to every instance that create builds. Any value not
     * handled by an earlier branch in create or invokeSuspend falls to the last body, which
     * deletes a trip from the trips fragment.
     */
    val switchId: Int
    /**
     * Mutable on purpose. Besides holding the captured owner, several bodies store a value here
     * before suspending and read it back on resume: the chosen option in 13, the tracking flag in
     * 17, the view model in 18 and 27, and the scope in 15. Some bodies set it to null once it is
     * no longer needed.
     */
    var receiver: Any?
    val argument: Any?

    constructor(receiver: Any?, argument: Any?, completion: Continuation<*>?, switchId: Int) : super(2, completion) {
        // The order of assignment does not matter here; the base class receives only the arity and
        // the completion.
        this.switchId = switchId
        this.receiver = receiver
        this.argument = argument
    }

    /**
     * Used by the bodies that get their owner through argument. Here receiver starts as null, and
     * for bodies 2, 15, 21 and 23, create then fills it with the value that invoke was given.
     */
    constructor(argument: Any?, completion: Continuation<*>?, switchId: Int) : super(2, completion) {
        this.switchId = switchId
        this.receiver = null
        this.argument = argument
    }

    /**
     * The order of steps is: load trip details and store their extras, then read the cached trip.
     * If the cached trip is an OrderStatus, it is returned without a network call. Otherwise the trip is
     * fetched with the true flag. The result is null when neither step yields an OrderStatus. The labels
     * run from 0 to 3, one per suspending call.
     */
    private fun fetchRideState(value: Any?): Any? {
        var result: Any? = value
        // Labels 0 and 1 share the first two steps. Label 0 starts the details load, and label 1
        // is the resume after that load. Both then store the extras and start the read of the
        // stored trip.
        if (label == 0 || label == 1) {
            val viewModel: OrderViewModel2
            if (label == 0) {
                value.throwOnFailure()
                viewModel = argument as OrderViewModel2
                val repository = viewModel.tripRepository
                val tripId = viewModel.tripId
                // The view model is parked in receiver so that the resume at label 1 can read it
                // back. It is cleared again before the next suspension.
                receiver = viewModel
                label = 1
                result = repository.getTripDetails(tripId, this)
                if (result === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            } else {
                // On the resume path, the view model comes back from receiver. The loaded details
                // arrive as value, which result already holds from its initializer.
                viewModel = receiver as OrderViewModel2
                value.throwOnFailure()
            }
            val details = result as TrackOrder?
            viewModel.tripExtras = details?.extras
            // The owner is read again from argument, which never changes, rather than from
            // receiver, which is about to be cleared.
            val owner = argument as OrderViewModel2
            val repository = owner.tripRepository
            val tripId = owner.tripId
            receiver = null
            label = 2
            // The stored trip is read next, whatever the details load returned, including null.
            result = FlowUtils.call(this) { repository.loadTripById(tripId) }
            if (result === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        } else if (label == 2 || label == 3) {
            // Resuming at label 2 or 3 only rethrows a failure. The checks on label below decide
            // whether the stored trip is examined or the fetched trip is used directly.
            value.throwOnFailure()
        } else {
            AppLog.fail("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        if (label == 2) {
            val cached = result as Trip?
            if (cached != null) {
                // A cached trip that is not an OrderStatus becomes null here and falls through to the
                // network fetch.
                val order = runCatching { cached as? OrderStatus }.getOrNull()
                if (order != null) {
                    return order
                }
            }
            // Reached when there is no stored trip or it is not an OrderStatus. The trip is then
            // fetched with the force flag set.
            val owner = argument as OrderViewModel2
            val repository = owner.tripRepository
            val tripId = owner.tripId
            label = 3
            result = repository.fetchTrip(tripId, true, this)
            if (result === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        // At this point, result holds the fetch's answer, whether it returned directly or arrived
        // as the resumed value at label 3.
        val trip = result as Trip?
        return trip?.let { runCatching { it as? OrderStatus }.getOrNull() }
    }

    /**
     * Sends the cancel request for the followed order with the reason given as argument. The
     * attempt is tracked before the request and a success after it. Labels 0 and 1 then share the
     * handling of the SuccessMessageResponse.
     */
    private fun cancelOrder(value: Any?): Any? {
        val viewModel = receiver as OrderViewModel2
        val messageEvent = viewModel.messageEvent
        val offers = viewModel.offers
        val tracker = viewModel.orderTracker
        var isAuction = false
        val result: Any?
        when (label) {
            0 -> {
                value.throwOnFailure()
                val offerList = offers.current()
                // A missing offer list counts as zero offers, here and in the success event.
                val count = offerList?.size ?: 0
                val auction = viewModel.currentOrder.auction != null
                val analytics = tracker.analytics
                // Each analytics field falls back to an empty string when the tracker has no order
                // or no held reason, so the map always carries all six keys.
                val orderId = tracker.order?.let { it.id.toString() } ?: ""
                val state = tracker.order?.state ?: ""
                val reasonId = tracker.cancelReason?.id ?: ""
                val uid = tracker.order?.uid ?: ""
                val map = mapOf(
                    Pair("o_id", orderId),
                    Pair("st", state),
                    Pair("id", reasonId),
                    Pair("count_offer", count.toString()),
                    Pair("st_auction", if (auction) "1" else "0"),
                    Pair("uid", uid)
                )
                analytics.track(AnalyticsEvent(4, "cOrderCancel", map))
                val repository = viewModel.tripRepository
                val currentOrderId = viewModel.currentOrder.id
                val currentState = viewModel.currentOrder.state
                // Without a reason, the default Driver("80", "") is sent. cancelTrip turns it into
                // CancelType "80" with an empty Code.
                val reason = argument as Driver? ?: Driver("80", "")
                label = 1
                result = repository.cancelTrip(currentOrderId, currentState, reason, this)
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
        // A null response here means cancelTrip could not parse the server's body. Loading is
        // switched off on both outcomes before the branches run.
        val response = result as SuccessMessageResponse?
        viewModel.isLoading.update(false)
        if (response != null) {
            val success = response.success
            val orderId = viewModel.currentOrder.id
            val orders = offers.current()
            val count = orders?.size ?: 0
            // The auction flag is read again after the request, so it reflects the order as it
            // stands now.
            if (viewModel.currentOrder.auction != null) {
                isAuction = true
            }
            if (success) {
                val analytics = tracker.analytics
                val reasonId = tracker.cancelReason?.id ?: ""
                val status = tracker.order?.state ?: ""
                val uid = tracker.order?.uid ?: ""
                val map = mapOf(
                    Pair("id", reasonId),
                    Pair("st", status),
                    Pair("o_id", orderId.toString()),
                    Pair("count_offer", count.toString()),
                    Pair("st_auction", if (isAuction) "1" else "0"),
                    Pair("uid", uid)
                )
                analytics.track(AnalyticsEvent(4, "sOrderCancel", map))
            }
            // The held reason is cleared on both outcomes, so a later cancel starts without one.
            tracker.cancelReason = null
            var message = response.message
            if (message != null) {
                // A blank server message is dropped rather than shown. When there is no response
                // at all, messageEvent receives null instead.
                if (message.isBlank()) {
                    message = null
                }
                if (message != null) {
                    messageEvent.update(message)
                }
            }
        } else {
            tracker.cancelReason = null
            messageEvent.update(null)
        }
        return Unit
    }

    /**
     * Builds the instance a run uses and casts the captured values to the types the chosen body
     * expects. A wrong type fails with a ClassCastException before any step runs. Here value is
     * the input that invoke passes on. Only bodies 2, 15, 21 and 23 keep it, in the new instance's
     * receiver.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = (when (switchId) {
        0 -> CoroutineStepLambda(receiver as SplashScreen, argument as Function0<*>, completion, 0)
        1 -> CoroutineStepLambda(receiver as SplashScreen, argument as Descriptor?, completion, 1)
        2 -> {
            val lambda = CoroutineStepLambda(argument as BankCardSuggestionManager, completion, 2)
            lambda.receiver = value
            lambda
        }
        3 -> CoroutineStepLambda(receiver as ActionStore, argument as Throwable?, completion, 3)
        4 -> CoroutineStepLambda(receiver as SessionResetter, argument, completion, 4)
        5 -> CoroutineStepLambda(receiver as TariffsPanel, argument as TariffCategory?, completion, 5)
        6 -> CoroutineStepLambda(receiver as TariffsPanel, argument as DetailsItem?, completion, 6)
        7 -> CoroutineStepLambda(receiver as TariffsViewModel, argument as PriceRequest, completion, 7)
        8 -> CoroutineStepLambda(receiver as SessionTracker, argument as SessionParam?, completion, 8)
        9 -> CoroutineStepLambda(receiver as AppUpdateController, argument as AppUpdateInfo, completion, 9)
        10 -> CoroutineStepLambda(receiver as InstallState, argument as AppUpdateController, completion, 10)
        11 -> CoroutineStepLambda(receiver as OptionsViewModel, argument as ListItem, completion, 11)
        12 -> CoroutineStepLambda(receiver as TicketListViewModel, argument as TicketSelected, completion, 12)
        13 -> CoroutineStepLambda(argument as OrderFormViewModel, completion, 13)
        14 -> CoroutineStepLambda(receiver as OrderFormViewModel, argument as String?, completion, 14)
        15 -> {
            val lambda = CoroutineStepLambda(argument as OrderFormViewModel, completion, 15)
            lambda.receiver = value
            lambda
        }
        16 -> CoroutineStepLambda(receiver as TrackingService, argument as List<*>?, completion, 16)
        17 -> CoroutineStepLambda(argument as TrackingService, completion, 17)
        18 -> CoroutineStepLambda(argument as TripHistoryViewModel, completion, 18)
        19 -> CoroutineStepLambda(receiver as TripSyncer, argument as Function0<*>, completion, 19)
        20 -> CoroutineStepLambda(receiver as TripActivity, argument as Change?, completion, 20)
        21 -> {
            val lambda = CoroutineStepLambda(argument as TripActivity, completion, 21)
            lambda.receiver = value
            lambda
        }
        22 -> CoroutineStepLambda(receiver as TripActivity, argument as Bundle, completion, 22)
        23 -> {
            val lambda = CoroutineStepLambda(argument as TripListViewModel, completion, 23)
            lambda.receiver = value
            lambda
        }
        // Bodies 24 to 28 capture the same OrderViewModel2. Body 27 takes it as argument, which
        // leaves receiver free for fetchRideState to use as a slot across suspensions.
        24 -> CoroutineStepLambda(receiver as OrderViewModel2, argument as Activity, completion, 24)
        25 -> CoroutineStepLambda(receiver as OrderViewModel2, argument as Driver?, completion, 25)
        26 -> CoroutineStepLambda(receiver as OrderViewModel2, argument as ArrayList<*>, completion, 26)
        27 -> CoroutineStepLambda(argument as OrderViewModel2, completion, 27)
        28 -> CoroutineStepLambda(receiver as OrderViewModel2, argument as TrackOrder?, completion, 28)
        else -> CoroutineStepLambda(receiver as TripsFragment, argument as Trip, completion, 29)
    }) as Continuation<Unit>

    /**
     * p1 is the lambda's input: a list for body 2, a trip for body 23, and otherwise the coroutine
     * scope. p2 is the caller's continuation. A new instance runs each time, so the instance the
     * caller holds is never advanced itself.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val value = when (switchId) {
            2 -> p1 as List<*>?
            23 -> p1 as Trip?
            else -> p1 as CoroutineScope?
        }
        return (create(value, p2 as Continuation<*>) as CoroutineStepLambda).invokeSuspend(Unit)
    }

    override fun invokeSuspend(value: Any?): Any? {
        // Within each body, a when on label picks up after the last suspending call, and
        // throwOnFailure rethrows an error the callee resumed with. The body returns Unit once it
        // has finished.
        when (switchId) {
            0 -> {
                val splash = receiver as SplashScreen
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        // The posted action runs once the splash is resumed.
                        val block = argument as Function0<*>
                        val action: suspend () -> Unit = { splash.lifecycle.withResumed { block.invoke() } }
                        label = 1
                        // The wrapped block runs directly on this continuation. If it suspends,
                        // this body returns the marker and later resumes at label 1, which has
                        // nothing left to do.
                        if (action.startCoroutineUninterceptedOrReturn(this as Continuation<Unit>) === COROUTINE_SUSPENDED) {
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
            1 -> {
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        val splash = receiver as SplashScreen
                        val time = argument as Descriptor?
                        label = 1
                        // The descriptor must be non-null. A null one throws when the startup
                        // lambda runs, inside this coroutine.
                        val startup: suspend () -> Unit = { splash.openExternalLinks(time!!) }
                        if (startup.startCoroutineUninterceptedOrReturn(this as Continuation<Unit>) === COROUTINE_SUSPENDED) {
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
            2 -> {
                val manager = argument as BankCardSuggestionManager
                val methods = receiver as List<PaymentMethod>
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        // The remote value stored under SHOW_ADD_BANK_CARD_SHEET_AFTER_AUTH is
                        // parsed with Gson. A parse error gives a null config, and a null config
                        // keeps the sheet hidden.
                        val config = manager.remoteConfig.value as RemoteConfig
                        val converter = Gson()
                        val sheetConfig = runCatching {
                            converter.fromJson<Any?>(
                                CommonUtils.jsonOrEmpty(config.getString("SHOW_ADD_BANK_CARD_SHEET_AFTER_AUTH")),
                                BankCardSheetConfigType().type
                            )
                        }.getOrNull() as BankCardSheetConfig?
                        val filter = manager.paymentFilter.value as PaymentMethodFilter
                        // The filter must accept the method list as a Success; any other result
                        // blocks the sheet.
                        val hasPaymentMethods = filter.check(methods) is Success
                        // An empty list fails this test, and so does any method of type "Card" or
                        // any method with a bound card. Only non-empty lists made entirely of
                        // other kinds of method qualify.
                        val onlyNonCardMethods = methods.isNotEmpty() &&
                            methods.all { it.type != "Card" && it.bindings.isEmpty() }
                        val now = System.currentTimeMillis()
                        val store = manager.preferences.value as PreferenceStore
                        val defaultTime: Any = 0L
                        val saved = store.cache.get("prefLastSuggestionTime")
                        // No stored time counts as 0, so elapsed equals now and the interval test
                        // passes. For example, a saved time of 1,000 ms and a current time of
                        // 2,592,001,000 ms give exactly 2,592,000,000 ms, which qualifies.
                        val elapsed = now - ((saved ?: defaultTime) as Number).toLong()
                        // Suggest again at most once every 30 days
                        if (sheetConfig != null && hasPaymentMethods && onlyNonCardMethods && elapsed >= 2592000000L) {
                            // The method list is not used after this point, so receiver is
                            // released before the sheet call suspends.
                            receiver = null
                            label = 1
                            if (manager.showSuggestion(this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                    }
                    1 -> value.throwOnFailure()
                    else -> {
                        AppLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Reached on each path that completes normally, whether or not the sheet was
                // shown, so the finish signal follows every check.
                SignalUtils.emit(manager.finishEvent.channel)
                return Unit
            }
            5 -> {
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        val viewModel = (receiver as TariffsPanel).getTariffsViewModel()
                        val category = argument as TariffCategory?
                        label = 1
                        // The cast to a non-null TariffCategory means a null category throws when
                        // the wrapped call runs.
                        if (suspend { viewModel.selectCategory(category as TariffCategory) }.startCoroutineUninterceptedOrReturn(this as Continuation<Unit>) === COROUTINE_SUSPENDED) {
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
            6 -> {
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        val viewModel = (receiver as TariffsPanel).getTariffsViewModel()
                        val option = argument as DetailsItem?
                        label = 1
                        // The row is passed as it came. The helper below ignores a null row.
                        if (viewModel.selectOption(option, this) === COROUTINE_SUSPENDED) {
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
            7 -> {
                val viewModel = receiver as TariffsViewModel
                var result: Any? = value
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        val priceRepository = viewModel.priceRepository
                        // Missing request parameters become an empty map, and a missing category
                        // gives an empty list of tariff ids, so the price fetch still runs.
                        val params = (argument as PriceRequest).params ?: emptyMap()
                        val tariffIds = viewModel.selectedCategory?.tariffs?.map { it.classId }
                            ?: emptyList()
                        label = 1
                        result = priceRepository.fetchPrices(params, tariffIds, this)
                        if (result === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    // On these resumes, result still holds value, so label 1 brings the price list
                    // and label 2 brings the info list into the shared steps below.
                    1, 2 -> value.throwOnFailure()
                    3 -> {
                        value.throwOnFailure()
                        return Unit
                    }
                    else -> {
                        AppLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Runs when the price fetch returned without suspending or when the run resumed at
                // label 1. A resume at label 2 skips straight to the counts.
                if (label == 1) {
                    for (entry in result as Iterable<PriceEntry>) {
                        // Each price is stored under its entry's key in the view model's prices.
                        viewModel.prices.put(entry.key, entry.price)
                    }
                    val infoLoader = viewModel.infoLoader
                    val category = viewModel.selectedCategory
                    // Only the first route point is passed to the info loader; an empty route
                    // passes null.
                    val point = viewModel.route.points.firstOrNull() as RoutePoint?
                    label = 2
                    result = infoLoader.load(category, point, this)
                    if (result === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // Counts are keyed by the info's id converted to a string; for example, id 12 is
                // stored under "12".
                for (info in result as Iterable<TariffInfo>) {
                    val counts = viewModel.tariffCounts
                    val key = info.id.toString()
                    counts.put(key, info.count)
                }
                // Label 3 is set before the refresh, so a refresh that suspends resumes into the
                // branch that only returns Unit.
                label = 3
                if (viewModel.refresh(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }

            8 -> {
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        val paramStore = (receiver as SessionTracker).paramStore
                        val param = argument as SessionParam?
                        label = 1
                        if (paramStore.save(param, this) === COROUTINE_SUSPENDED) {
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

            9 -> {
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        val controller = receiver as AppUpdateController
                        val info = argument as AppUpdateInfo
                        // The label is set before branching because every branch ends in a single
                        // events.send, and all of them resume at label 1.
                        label = 1
                        // The info is stored on the controller before any event is sent, so a
                        // listener reacting to the event can read it.
                        controller.updateInfo = info
                        val result: Any?
                        if (info.installStatus == 1) {
                            result = controller.events.send(UpdateDownloadedEvent, this)
                        } else {
                            val availability = info.updateAvailability
                            val events = controller.events
                            // Availability 2 sends the available event, 3 sends the in-progress
                            // event, and any other value sends the no-update event.
                            result = when (availability) {
                                2 -> {
                                    val priority = info.updatePriority
                                    events.send(
                                        UpdateAvailableEvent(
                                            if (priority != 0) {
                                                // Priority 0 maps to LOW, 5 maps to HIGH, and any
                                                // other value maps to MEDIUM; for example, 3 gives
                                                // MEDIUM.
                                                if (priority != 5) UpdatePriority.MEDIUM else UpdatePriority.HIGH
                                            } else {
                                                UpdatePriority.LOW
                                            }
                                        ),
                                        this
                                    )
                                }
                                3 -> events.send(UpdateInProgressEvent, this)
                                else -> events.send(NoUpdateEvent, this)
                            }
                        }
                        if (result === COROUTINE_SUSPENDED) {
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
            10 -> {
                val controller = argument as AppUpdateController
                val isUpdating = controller.isUpdating
                val events = controller.events
                if (label == 0) {
                    value.throwOnFailure()
                    // Statuses 1, 3 and 4 clear isUpdating and then send the downloaded, failed or
                    // canceled event. Status 2 leaves isUpdating as it is and sends the
                    // in-progress event. Any other status sends nothing, and the body returns
                    // Unit.
                    when ((receiver as InstallState).installStatus) {
                        1 -> {
                            isUpdating.set(false)
                            label = 2
                            if (events.send(UpdateDownloadedEvent, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                        2 -> {
                            label = 1
                            if (events.send(UpdateInProgressEvent, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                        3 -> {
                            isUpdating.set(false)
                            val event = UpdateFailedEvent()
                            label = 4
                            if (events.send(event, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                        4 -> {
                            isUpdating.set(false)
                            label = 3
                            if (events.send(UpdateCanceledEvent, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                    }
                } else {
                    // Labels 1 to 4 each mark a different send, but none needs work after it, so
                    // they share this resume.
                    if (label != 1 && label != 2 && label != 3 && label != 4) {
                        AppLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    value.throwOnFailure()
                }
                return Unit
            }
            11 -> {
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        val events = (receiver as OptionsViewModel).events
                        // The argument must be a ValueListItem, and only its value travels in the
                        // event.
                        val event = ItemSelectedEvent((argument as ValueListItem).value)
                        label = 1
                        if (events.emit(this, event) === COROUTINE_SUSPENDED) {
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

            12 -> {
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        val events = (receiver as TicketListViewModel).events
                        // The destination is built from the selected row's ticket id and sent on
                        // the list's navigation channel.
                        val event = TicketDestination((argument as TicketSelected).action)
                        label = 1
                        if (events.emit(this, event) === COROUTINE_SUSPENDED) {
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
            20 -> {
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        val activity = receiver as TripActivity
                        val viewModel = activity.viewModel
                        val action = argument as Change?
                        label = 1
                        // Both values are set before refreshOrder starts, so they are in place
                        // even when the refresh suspends.
                        viewModel.pendingAction = action
                        viewModel.refreshRequested.set(true)
                        if (FlowUtils.call(this) { viewModel.refreshOrder() } === COROUTINE_SUSPENDED) {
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
            21 -> {
                val activity = argument as TripActivity
                val scope = receiver as CoroutineScope?
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        // flowWithLifecycle stops the collection while the screen is below STARTED
                        // and restarts it when the screen returns there. This body resumes at
                        // label 1 only when the collection ends.
                        val events = activity.tripEventsViewModel.value.events
                        val lifecycle = activity.lifecycle
                        val flow = events.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                        val collector = TripEventCollector(scope, activity, null, 14)
                        // The scope now lives in the collector, so receiver is cleared before the
                        // long suspension.
                        receiver = null
                        label = 1
                        if (CommonHelpers.collectFlow(flow, collector, this) === COROUTINE_SUSPENDED) {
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
            22 -> {
                val bundle = argument as Bundle
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        val activity = receiver as TripActivity
                        val viewModel = activity.viewModel
                        // Bundle getters return 0 for a missing key, so absent extras arrive as
                        // payment 0 and binding 0 rather than null.
                        val paymentId: Int? = bundle.getInt("PAYMENT_ID_VALUE")
                        val bindingId: Long? = bundle.getLong("BINDING_ID_VALUE")
                        label = 1
                        if (viewModel.updatePayment(this, paymentId, bindingId) === COROUTINE_SUSPENDED) {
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
            26 -> {
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        label = 1
                        // The body waits 4000 ms and then posts the first element of the list. The
                        // list must be non-empty, because first() throws on an empty one.
                        if (DelayUtils.delay(4000L, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> value.throwOnFailure()
                    else -> {
                        AppLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                (receiver as OrderViewModel2).promoEvent.update(PromoEvent((argument as ArrayList<*>).first() as PromoItem))
                return Unit
            }

            28 -> {
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        val viewModel = receiver as OrderViewModel2
                        val repository = viewModel.tripRepository
                        val orderId: Long? = viewModel.currentOrder.id
                        val details = argument as TrackOrder?
                        label = 1
                        // The details are saved under the current order's id, and a null id or
                        // null details are passed on as they are.
                        if (FlowUtils.call(this) { repository.saveTripDetails(orderId, details) } === COROUTINE_SUSPENDED) {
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
            3 -> {
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        val dispatcher = receiver as ActionStore
                        // The error action comes before the finish action, and both go to the
                        // store in one dispatch call.
                        val actions = arrayOf<DispatchAction>(StoreErrorAction(argument as Throwable?), FinishAction)
                        label = 1
                        if (dispatcher.dispatch(actions, this) === COROUTINE_SUSPENDED) {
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
            4 -> {
                val resetter = receiver as SessionResetter
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        // Storage is cleared and the dispatcher reset before the completer
                        // receives the argument.
                        resetter.storageHolder.value.storage.clear()
                        resetter.actionDispatcher.value.reset()
                        val completer = resetter.sessionCompleter.value
                        val data = argument
                        label = 1
                        if (completer.complete(data, this) === COROUTINE_SUSPENDED) {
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
            13 -> {
                val viewModel = argument as OrderFormViewModel
                val option: SelectionOption
                val result: Any?
                if (label == 0) {
                    value.throwOnFailure()
                    // If there is no pending selection, no first option or no group id, the body
                    // ends at once without a lookup.
                    option = viewModel.pendingSelection?.options?.firstOrNull() ?: return Unit
                    val groupId = viewModel.pendingSelection?.groupId ?: return Unit
                    // The selection is consumed before the lookup, so a second run started while
                    // this one waits finds nothing and returns.
                    viewModel.pendingSelection = null
                    // -1 stands for no selected place and is passed to the resolver as it is.
                    var placeId = -1L
                    val pair = viewModel.selectedPlace.current() as Pair<*, *>?
                    if (pair != null) {
                        val place = pair.first as Place?
                        if (place != null) {
                            placeId = place.id
                        }
                    }
                    val resolver = viewModel.linkResolver
                    val optionId = option.id
                    // The option is kept in receiver so that the resume at label 1 can still read
                    // its link.
                    receiver = option
                    label = 1
                    result = resolver.resolve(placeId, groupId, optionId, this)
                    if (result === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                } else {
                    if (label != 1) {
                        AppLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    option = receiver as SelectionOption
                    value.throwOnFailure()
                    result = value
                }
                // The resolved text is posted even when it is null. The link is posted only when
                // it is not blank, after Uri.encode has percent-encoded it.
                viewModel.resolvedText.update(result as String?)
                val link = option.link
                if (!link.isBlank()) {
                    viewModel.openLinkEvent.update(Uri.encode(link))
                }
                return Unit
            }
            14 -> {
                val viewModel = receiver as OrderFormViewModel
                val entryState = viewModel.entryState
                val result: Any?
                if (label != 0) {
                    if (label != 1) {
                        AppLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    value.throwOnFailure()
                    result = value
                } else {
                    value.throwOnFailure()
                    val pair = viewModel.selectedPlace.current() as Pair<*, *>?
                    val placeId: Long? = (pair?.first as Place?)?.id
                    val repository = viewModel.orderRepository
                    val current = entryState.current()
                    // An id of -1 is sent as null. For example, id 42 is sent as 42, id -1 is sent
                    // as null, and no current entry also gives null.
                    val entryId: Long? = if (current == null || current.id != -1L) {
                        entryState.current()?.id
                    } else {
                        null
                    }
                    val cityId: Int? = entryState.current()?.cityId
                    val name = argument as String?
                    val targetPlaceId = if (placeId != null && placeId == -1L) null else placeId
                    label = 1
                    result = repository.saveEntry(entryId, cityId, name, targetPlaceId, this)
                    if (result === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                val outcome = result as CalculationResult
                // On success, the form's flags are cleared. When the server returned an id, the
                // current entry is replaced by a copy carrying that id. The result is then posted
                // and the form closed.
                if (outcome is Success) {
                    viewModel.hasChanges = false
                    viewModel.isEditing = false
                    val newId = outcome.value as Long?
                    if (newId != null) {
                        val entry = entryState.current()
                        if (entry != null) {
                            entryState.update(
                                SavedEntry(newId, entry.kind, entry.title, entry.cityId, entry.description, entry.enabled)
                            )
                        }
                    }
                    val saveResult = viewModel.saveResult
                    val error = (outcome as? Failure)?.error
                    saveResult.update(Pair(true, error?.message))
                    viewModel.close()
                } else {
                    // Any outcome other than success only posts saveFailed, and the form stays
                    // open.
                    viewModel.saveFailed.update(Unit)
                }
                // Loading is switched off on both outcomes.
                viewModel.isLoading.update(false)
                return Unit
            }
            15 -> {
                val viewModel = argument as OrderFormViewModel
                val scope = receiver as CoroutineScope
                // This is a polling loop. Each pass launches StatusRefreshLambda on Dispatchers.IO
                // without waiting for it, then delays by the poll interval. The loop ends only
                // when the scope is no longer active.
                if (label == 0 || label == 1) {
                    value.throwOnFailure()
                    var delayMillis: Long
                    do {
                        if (!scope.isActive) {
                            return Unit
                        }
                        CoroutineLauncher.launchDefault(viewModel, Dispatchers.IO, null, StatusRefreshLambda(viewModel, null), 2)
                        val settings = viewModel.settings
                        // The interval setting is read on every pass, so a change applies from the
                        // next delay. When it is missing it defaults to 10 s, which becomes 10,000
                        // ms.
                        val interval = settings.get(SettingKey.POLL_INTERVAL) as Long?
                        val seconds = interval ?: 10L
                        delayMillis = TimeUnit.SECONDS.toMillis(seconds)
                        // The scope is stored before each delay, so a resume at label 1 can read
                        // it back and start the next pass, beginning with the activity check.
                        receiver = scope
                        label = 1
                    } while (DelayUtils.delay(delayMillis, this) !== COROUTINE_SUSPENDED)
                    // Reached when the delay suspends. A delay that returns at once simply runs
                    // the loop again.
                    return COROUTINE_SUSPENDED
                }
                AppLog.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            16 -> {
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        val service = receiver as TrackingService
                        val locations = argument as List<*>?
                        label = 1
                        // The location list is passed on as it came, null included.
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
                        receiver = flag
                        label = 1
                        // Tracking counts as possible only when the checker reports that it is
                        // enabled and not blocked. The flag is kept in receiver across both
                        // checks.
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
                    // Disabled tracking sets the flag to false without asking whether tracking is
                    // blocked.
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
                // For example, enabled and blocked gives false, while enabled and not blocked
                // gives true.
                flag.set(!(result as Boolean))
                return Unit
            }
            18 -> {
                val viewModel: TripHistoryViewModel
                val result: Any?
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        viewModel = argument as TripHistoryViewModel
                        val repository = viewModel.tripRepository
                        receiver = viewModel
                        label = 1
                        result = repository.getTrips(this)
                        if (result === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        viewModel = receiver as TripHistoryViewModel
                        value.throwOnFailure()
                        result = value
                    }
                    else -> {
                        AppLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The stored list is copied into a new list; a null result stays null.
                viewModel.trips = CommonHelpers.copyList(result as List<*>?)
                return Unit
            }
            19 -> {
                val onFinish = argument as Function0<*>
                val result: Any?
                if (label != 0) {
                    if (label != 1) {
                        AppLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // Apart from an unexpected label, every path that ends this body calls
                    // onFinish exactly once before it returns or rethrows. This covers a failed
                    // resume, a failed sync and a failed cast.
                    result = try {
                        value.throwOnFailure()
                        value
                    } catch (e: Throwable) {
                        onFinish.invoke()
                        throw e
                    }
                } else {
                    value.throwOnFailure()
                    result = try {
                        val syncer = receiver as TripSyncer
                        label = 1
                        val synced = syncer.sync(this)
                        if (synced === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        synced
                    } catch (e: Throwable) {
                        onFinish.invoke()
                        throw e
                    }
                }
                try {
                    // The sync result is only checked to be a set or null; its contents are not
                    // used.
                    result as Set<*>?
                } catch (e: Throwable) {
                    onFinish.invoke()
                    throw e
                }
                onFinish.invoke()
                return Unit
            }
            23 -> {
                val trip = receiver as Trip?
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        val viewModel = argument as TripListViewModel
                        // The trip came from invoke's input, and receiver is cleared before the
                        // update suspends.
                        receiver = null
                        label = 1
                        if (viewModel.updateTrip(trip, this) === COROUTINE_SUSPENDED) {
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
            24 -> {
                when (label) {
                    0 -> {
                        value.throwOnFailure()
                        // The pending choice decides the path. CardItem and SbpOption update the
                        // order's payment while loading is shown. ChangeThird and LinkAction open
                        // a link. Any other value, null included, does nothing.
                        val action = (receiver as OrderViewModel2).pendingAction
                        if (action is CardItem) {
                            (receiver as OrderViewModel2).isLoading.update(true)
                            val viewModel = receiver as OrderViewModel2
                            val paymentId = action.paymentId
                            val bindingId = action.bindingId
                            // Card and SBP choices resume at different labels, 1 and 2, but both
                            // only switch loading off afterwards.
                            label = 1
                            if (viewModel.updatePayment(this, paymentId, bindingId) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            (receiver as OrderViewModel2).isLoading.update(false)
                        } else if (action !is SbpOption) {
                            val isDeeplink = action is ChangeThird
                            if (isDeeplink || action is LinkAction) {
                                (receiver as OrderViewModel2).pendingAction = null
                                if (isDeeplink) {
                                    val deeplink = action
                                    // A deeplink containing action=addbankcard, in any letter
                                    // case, opens the payment account screen with the link as its
                                    // data instead of an external viewer.
                                    val addsBankCard = deeplink.deeplink.contains("action=addbankcard", true)
                                    val activity = argument as Activity
                                    if (addsBankCard) {
                                        val intent = Intent(activity, PaymentAccountActivity::class.java)
                                        intent.putExtra("owned_payment", true)
                                        // A link that fails to parse leaves the intent without
                                        // data.
                                        intent.data = runCatching { Uri.parse(action.deeplink) }.getOrNull()
                                        intent.addFlags(268566528)
                                        activity.startActivity(intent)
                                    } else {
                                        val url = deeplink.deeplink
                                        val appId = (receiver as OrderViewModel2).appInfo.getAppId()
                                        // Any failure while logging, building or starting the view
                                        // intent is caught and logged, so it does not end the step
                                        // with an error.
                                        val opened = runCatching {
                                            DiagnosticsLog.log(activity, "Deeplink", "String: " + CommonHelpers.buildDeeplink(url, appId))
                                            val intent = Intent(
                                                "android.intent.action.VIEW",
                                                Objects.requireNonNull(Uri.parse(CommonHelpers.buildDeeplink(url, appId)))
                                            )
                                            intent.addFlags(268468224)
                                            activity.startActivity(intent)
                                        }
                                        val error = opened.exceptionOrNull()
                                        if (error != null) {
                                            AppLog.logError(activity, error)
                                        }
                                    }
                                } else {
                                    if (action !is LinkAction) {
                                        AppLog.noWhenBranchMatched()
                                        return null
                                    }
                                    val activity = argument as Activity
                                    val url = action.url
                                    val appId = (receiver as OrderViewModel2).appInfo.getAppId()
                                    val opened = runCatching {
                                        DiagnosticsLog.log(activity, "Deeplink", "String: " + CommonHelpers.buildDeeplink(url, appId))
                                        val intent = Intent(
                                            "android.intent.action.VIEW",
                                            Objects.requireNonNull(Uri.parse(CommonHelpers.buildDeeplink(url, appId)))
                                        )
                                        intent.addFlags(268468224)
                                        activity.startActivity(intent)
                                    }
                                    val error = opened.exceptionOrNull()
                                    if (error != null) {
                                        AppLog.logError(activity, error)
                                    }
                                }
                                // After either link path, a one-shot observer is attached so that
                                // the order is read again when the screen starts after being in
                                // the background. An activity that is not a LifecycleOwner gets no
                                // observer.
                                val activity = argument
                                val viewModel = receiver as OrderViewModel2
                                val callback = PendingActionCallback(viewModel, 18)
                                val owner = activity as? LifecycleOwner
                                if (owner != null) {
                                    val wasInBackground = BooleanHolder(0)
                                    // The flag starts as true when the screen is already below
                                    // STARTED, so the next ON_START alone triggers the refresh.
                                    // Otherwise an ON_STOP must come first.
                                    wasInBackground.value = !owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                                    val observer = StartObserver(wasInBackground, callback, 0)
                                    owner.lifecycle.addObserver(observer)
                                }
                            }
                        } else {
                            (receiver as OrderViewModel2).isLoading.update(true)
                            val viewModel = receiver as OrderViewModel2
                            val paymentId = action.paymentId
                            val bindingId = action.bindingId
                            label = 2
                            if (viewModel.updatePayment(this, paymentId, bindingId) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            (receiver as OrderViewModel2).isLoading.update(false)
                        }
                    }
                    1 -> {
                        value.throwOnFailure()
                        (receiver as OrderViewModel2).isLoading.update(false)
                    }
                    2 -> {
                        value.throwOnFailure()
                        (receiver as OrderViewModel2).isLoading.update(false)
                    }
                    else -> {
                        AppLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            25 -> return cancelOrder(value)
            27 -> return fetchRideState(value)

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
                        // The delete runs on Dispatchers.IO, and its Boolean answer decides which
                        // message the fragment shows.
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
                // true selects the ride-deleted message, and false selects the connection error
                // message.
                val messageRes = if (result as Boolean) {
                    com.pyaterochka.client.R.string.ride_deleted_from_history
                } else {
                    com.pyaterochka.client.R.string.ConnectionErrorMsg
                }
                fragment.postAction(MessageAction(messageRes, 2, fragment))
                return Unit
            }
        }
    }
}

/** Case 6's step: the tapped row (TariffsPanelActions 1) toggles its tariff through onTariffToggled; a null row does nothing. */
private fun TariffsPanelViewModel.selectOption(option: DetailsItem?, completion: Continuation<*>): Any? =
    suspend { if (option != null) onTariffToggled(option) }.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)

/*
 * Case 12 (the support ticket list's row tap, CallbackDispatcher 8, which names this lambda TicketEventJob): the
 * list's events are its navigation, the picked row's action its ticket, whose thread the event opens.
 */
private val TicketListViewModel.events get() = navigation
private val TicketSelected.action get() = ticketId
/**
 * Sends the event on the channel through FlowUtils.call with this state machine as continuation. A
 * channel with no room makes the caller see COROUTINE_SUSPENDED.
 */
private fun kotlinx.coroutines.channels.SendChannel<SupportDestination>.emit(completion: Continuation<*>, event: SupportDestination): Any? =
    FlowUtils.call(completion) { send(event) }


/** Case 26's event: the promo the followed order offers, posted on OrderViewModel2.promoEvent 4 s after its list came. */
data class PromoEvent(val item: PromoItem)

/* Case 11 (an options list's picked row, its value sent on the options view model's events). */
class ValueListItem(val value: Any?) : ListItem()
/**
 * Carries the picked row's value unchanged.
 */
data class ItemSelectedEvent(val value: Any?)
/**
 * Works like the channel adapter above, but for EventSubject's emit.
 */
private fun EventSubject<Any?>.emit(completion: Continuation<*>, event: Any?): Any? = FlowUtils.call(completion) { emit(event) }

/* Case 27 (the followed order's state: its details' snapshot kept, then the stored trip, else the server's). */
private fun OrderRepository.getTripDetails(tripId: Long, completion: Continuation<*>): Any? = FlowUtils.call(completion) { fetchStatusById(tripId) }
/**
 * Returns the details object itself, so tripExtras holds the whole TrackOrder, or null when the
 * details are null.
 */
private val TrackOrder.extras: Any? get() = this
/**
 * The force flag goes straight to sendTripUpdate, and fetchRideState passes true.
 */
private fun OrderRepository.fetchTrip(tripId: Long, force: Boolean, completion: Continuation<*>): Any? = FlowUtils.call(completion) { sendTripUpdate(tripId, force) }

/* Case 8 (an analytics session param saved: AnalyticsTracker3.addSessionParam's step, the sender's session update). */
private val SessionTracker.paramStore get() = sender
/**
 * The param must be non-null; a null one throws inside the wrapped call.
 */
private fun AnalyticsEventRepository.save(param: SessionParam?, completion: Continuation<*>): Any? = FlowUtils.call(completion) { addSessionParam(param!!) }

/*
 * Case 21 (the trip screen's wait-offer events, collected while the screen is started: TripActivity launches it).
 * The events' view model is the screen's own (OrderViewModel2.waitOfferEvents), the collector SideEffectSuspendLambda
 * 14 (the panel's show and hide), the collect FlowUtils.collect on behalf of this state machine.
 */
private typealias TripEventsViewModel = OrderViewModel2
private typealias TripEventCollector = SideEffectSuspendLambda
private typealias CommonHelpers = FlowUtils
/**
 * Wraps the screen's existing view model in an already-initialized Lazy, so value returns that
 * same instance.
 */
private val TripActivity.tripEventsViewModel: Lazy<TripEventsViewModel> get() = lazyOf(viewModel)
private val TripEventsViewModel.events get() = waitOfferEvents
/**
 * Collects the flow with the given collector and keeps this state machine suspended until the
 * collection ends.
 */
private fun CommonHelpers.collectFlow(flow: kotlinx.coroutines.flow.Flow<*>, collector: Function2<Any?, Any?, Any?>, completion: Continuation<*>): Any? =
    call(completion) { collect(flow, collector) }

/*
 * Case 25 (the followed order cancelled with a reason, its attempt and success tracked, the server's message shown):
 * the tracker is the order's event logger (its order the one it follows, the reason it holds), the order's state its
 * status code, its auction its auction button; a reason is a cancel type and code (KeyValueItem), sent as the cancel
 * reasons screen sends one (CancelActionsEndpoint: CancelType, Code; "80" the app's default reason, as
 * OrdersNotificationManager.cancelOrder sends it) and answered as a SuccessMessageResponse.
 */
private typealias Driver = KeyValueItem
/**
 * The key is sent as CancelType and the value as Code.
 */
private val Driver.id: String get() = key
private val Driver.code: String get() = value
private val OrderViewModel2.orderTracker: OrderEventLogger get() = eventLogger
/**
 * The order the logger follows is read from its user property.
 */
private val OrderEventLogger.order: OrderStatus? get() = user
private val OrderStatus.state: String? get() = statusCode
private val OrderStatus.auction: Any? get() = auctionButton
@Suppress("UNUSED_PARAMETER")
private fun OrderRepository.cancelTrip(orderId: Long, state: String?, reason: Driver, completion: Continuation<*>): Any? = FlowUtils.call(completion) {
    // The request runs on Dispatchers.IO, so cancelOrder may be resumed from another thread.
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        val endpoint = CancelActionsEndpoint.INSTANCE
        // The order id is formatted into the endpoint path, and the result is resolved against a
        // host candidate.
        val url = tripsApi.requestExecutor.queryHostCandidate(endpoint.path.format(orderId))
        // For example, the default reason gives a body with CancelType "80" and an empty Code.
        val body = mapOf("CancelType" to reason.id, "Code" to reason.code)
        val answer = tripsApi.client.executeWithRetry(Request2(HttpMethod.POST, url, query = tripsApi.authQuery(), headers = endpoint.headers, body = body), 0).body
        // A body that Gson cannot parse becomes null, which cancelOrder handles in its no-response
        // branch.
        runCatching { GsonHelper.gson.fromJson(answer, SuccessMessageResponse::class.java) }.getOrNull()
    }
}


/*
 * Cases 3 and 4: the action store's dispatch and the session's completion (CoroutineStepLambdaRoles.kt) run on behalf of
 * this state machine; the session's data passes through untouched (SessionData: any value its completer takes).
 */
private typealias SessionData = Any
/**
 * Dispatches the whole array in one call, in array order.
 */
private fun ActionStore.dispatch(actions: Array<DispatchAction>, completion: Continuation<*>): Any? = FlowUtils.call(completion) { dispatch(actions) }
/**
 * The data reaches the completer exactly as body 4 received it.
 */
private fun SessionCompleter.complete(data: SessionData?, completion: Continuation<*>): Any? = FlowUtils.call(completion) { complete(data) }

/* Cases 13 and 14: the order form's values are state flows (read with current(), set with update()). */
private fun <T> MutableStateFlow<T>.current(): T = value
/**
 * Adapts the resolver to this state machine. Body 13 passes -1 as placeId when no place is
 * selected.
 */
private fun OptionLinkResolver.resolve(placeId: Long, groupId: Long, optionId: Long, completion: Continuation<*>): Any? =
    FlowUtils.call(completion) { resolve(placeId, groupId, optionId) }
/**
 * Null ids pass through, because body 14 has already mapped -1 ids to null.
 */
private fun EntryRepository.saveEntry(entryId: Long?, cityId: Int?, name: String?, placeId: Long?, completion: Continuation<*>): Any? =
    FlowUtils.call(completion) { saveEntry(entryId, cityId, name, placeId) }

/* Case 18: the history's trips are the stored ones (OrderRepository.loadTrips), copied; cases 19 and 23 as their roles. */
private fun OrderRepository.getTrips(completion: Continuation<*>): Any? = FlowUtils.call(completion) { loadTrips() }
/**
 * toList builds a new list, so the view model keeps its own list apart from the one the repository
 * returned.
 */
private fun CommonHelpers.copyList(list: List<*>?): List<*>? = list?.toList()
/**
 * Suspends this state machine until the sync returns its set, which body 19 only type-checks.
 */
private fun TripSyncer.sync(completion: Continuation<*>): Any? = FlowUtils.call(completion) { sync() }
/**
 * The trip may be null and is passed on as it came.
 */
private fun TripListViewModel.updateTrip(trip: Trip?, completion: Continuation<*>): Any? = FlowUtils.call(completion) { updateTrip(trip) }

/*
 * Case 24 (the payment choice case 20 leaves pending on OrderViewModel2): a card or SBP binding becomes the order's
 * payment (updatePayment), an add-card link opens the payment account, another link opens as OrderPanelAction's
 * deepLink opens one (DiagnosticsLog = its ContextLogger, buildDeeplink = its LinkResolver); LinkAction is the
 * fourth payment choice (ChangeFourth, its url). PendingActionCallback 18 reads the order again, and
 * StartObserver 0 runs it once, when the screen starts again after having been below STARTED.
 */
private typealias DiagnosticsLog = ContextLogger
/**
 * Turns a link and the app id into the final deeplink string. Body 24 calls it twice per link,
 * once for the log line and once for the intent.
 */
private fun CommonHelpers.buildDeeplink(link: String, flavor: String) = LinkResolver.resolve(link, flavor)

/**
 * A mutable flag that body 24 seeds from the current lifecycle state and that StartObserver arms
 * when the screen stops.
 */
class BooleanHolder(val kind: Int) {
    var value = false
}

/**
 * Runs viewModel.refresh when invoked, and StartObserver calls it at most once.
 */
class PendingActionCallback(private val viewModel: OrderViewModel2, private val kind: Int) : () -> Unit {
    override fun invoke() = viewModel.refresh()
}

/**
 * Runs the callback once, on the first ON_START seen while the flag is true. Later starts do
 * nothing because the observer has removed itself.
 */
class StartObserver(private val wasInBackground: BooleanHolder, private val callback: () -> Unit, private val kind: Int) :
    androidx.lifecycle.LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Any stop arms the flag, so the next start after it triggers the callback.
        if (event == Lifecycle.Event.ON_STOP) wasInBackground.value = true
        if (event == Lifecycle.Event.ON_START && wasInBackground.value) {
            // Removed before the callback runs, so the callback fires at most once per observer.
            source.lifecycle.removeObserver(this)
            callback()
        }
    }
}

// Case 2's names: the sheet's config is the add-card suggestion the helper parses from the same key
// (BankCardSuggestion, SuggestionType); the config's text (MapScreenSocket's RemoteConfig.getString) as the helper
// normalizes it; a payment method's bindings are its cards; the preferences' cache is their values; its manager a plain type (CoroutineStepLambdaRoles.kt).
private typealias BankCardSheetConfig = BankCardSuggestion
private typealias BankCardSheetConfigType = SuggestionType
/**
 * The config value must be a string or null; anything else fails the cast.
 */
private fun CommonUtils.Companion.jsonOrEmpty(value: Any?) = StringUtils.normalize(value as String?)
private val PaymentMethod.bindings get() = cards
private val PreferenceStore.cache get() = values

/*
 * Cases 7, 16, 17 and 29's names: the draft's route and a refresh that republishes the tariffs (7); the
 * service's one AtomicBoolean, ongoingFlag, is what case 17 sets (as the NOTE read it); the trips
 * list's view model and repository under the names the delete reads, and the screen's runWhenReady as postAction.
 */
private val TariffsViewModel.route: OrderData get() = (orderStateStore as OrderStateStoreImpl).orderState.value
/**
 * Posts the tariffs' current value back to the LiveData so its observers receive it again.
 * postValue delivers it on the main thread.
 */
private fun TariffsViewModel.refresh(completion: Continuation<*>): Any? = FlowUtils.call(completion) { tariffs.postValue(tariffs.value) }
/**
 * Returns the service's own AtomicBoolean, so body 17's writes land on the flag the service holds.
 */
private val TrackingService.canTrack: AtomicBoolean get() = ongoingFlag
private fun TripsFragment.getTripsViewModel() = getViewModel()
private val TripsViewModel.tripRepository get() = orderRepository
private val Trip.id: Long get() = getTripId()
/**
 * Hands the message action to the fragment's runWhenReady.
 */
private fun TripsFragment.postAction(action: Runnable) = runWhenReady(action)
