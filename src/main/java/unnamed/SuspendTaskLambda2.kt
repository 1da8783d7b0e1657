/*
 * Runs fifteen small coroutine bodies behind one class, each picked by kind and fed by the
 * captured host, index and argument: payment and address updates on order screens, item loading,
 * card checks, a periodic chat sync, the splash startup flow, a trip field edit and a socket
 * disconnect. A caller builds an instance with its kind and inputs. invoke makes a fresh copy
 * through create with the new continuation and calls invokeSuspend, which picks up by state after
 * each suspending call. Each suspending call stores its resume state first and returns
 * COROUTINE_SUSPENDED when the callee suspends, so the next invokeSuspend receives the callee's
 * result in its argument. The private extensions after the class adapt ordinary suspend functions
 * to this style with startCoroutineUninterceptedOrReturn, and the classes and interfaces there are
 * the types that kinds 1, 2, 3, 8, 9 and 10 cast their inputs to.
 */
package unnamed

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import unnamed.ResultUtils as ResultKt
import unnamed.DelayUtils as DelayHelper
import unnamed.CoroutineContinuation
import unnamed.CoroutineLauncher.Companion as CoroutineHelper2
import kotlinx.coroutines.isActive
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import unnamed.Address as AddressItem
import unnamed.Trip as TripBase
import unnamed.OrderField30 as OrderField
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.os.Looper
import android.os.Parcelable
import androidx.activity.result.IntentSenderRequest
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
import kotlinx.coroutines.Dispatchers
import unnamed.SplashPresenter
import unnamed.CollectionsBuilder
import unnamed.Result.Companion as Results
import unnamed.IndexStepHandler as IndexedHandler
import unnamed.ItemListBuilder as ListHolder

// Suspend lambda shared by several call sites; [kind] selects which body runs.
class SuspendTaskLambda2 : SuspendLambdaBase, Function2<Any?, Any?, Any?> {
    /**
     * Resume point of the body: 0 on first entry, then the number stored just before each
     * suspending call, so the next invokeSuspend knows which call's result it carries. Kind 12
     * keeps a continue flag here instead and uses index as its resume point.
     */
    var state: Int = 0
    /**
     * Selects the body both in create and in invokeSuspend and is fixed at construction, so a copy
     * made by create runs the same branch.
     */
    val kind: Int

    // Captured variables.
    var host: Any? = null
    /**
     * Per-kind integer input, such as a route point position, a close code or an interval in
     * seconds; kind 12 overwrites it while running, because there it holds the resume point.
     */
    var index: Int = 0
    /**
     * Per-kind main input, cast back to its expected type inside each branch; a value of another
     * type fails with ClassCastException at that cast.
     */
    val argument: Any?
    constructor(o: Any?, i: Int, o1: Any?, rd: CoroutineContinuation?, i1: Int) : super(2, rd) {
        kind = i1; host = o; index = i; argument = o1
    }
    /**
     * Argument and index form with no host, used by kinds 1, 2, 3 and 10; for kinds 1, 2 and 10,
     * create sets host to the scope right after construction.
     */
    constructor(o: Any?, i: Int, rd: CoroutineContinuation?, i1: Int) : super(2, rd) {
        kind = i1; argument = o; index = i
    }
    /**
     * Takes the same three values as the first form in a different parameter order; kinds 8 and 11
     * use it.
     */
    constructor(o: Any?, o1: Any?, i: Int, rd: CoroutineContinuation?, i1: Int) : super(2, rd) {
        kind = i1; host = o; argument = o1; index = i
    }
    /**
     * Splash form: always kind 12, with index left at 0 so the body starts at its first step, and
     * the screen as argument.
     */
    constructor(screen: SplashScreen, rd: CoroutineContinuation?) : super(2, rd) {
        kind = 12; argument = screen
    }

    /**
     * Builds a fresh instance of the same kind with the same captured values and the given
     * continuation, so every run starts at state 0. For kinds 1, 2, 10 and 12 the passed value
     * (the scope from invoke) becomes host; the other kinds ignore it. Any kind above 13 is
     * rebuilt as kind 14.
     */
    override fun create(value: Any?, rd: CoroutineContinuation): CoroutineContinuation = when (kind) {
        0 -> SuspendTaskLambda2(host as EditTripActivity, index, argument as PaymentArg, rd, 0)
        1 -> SuspendTaskLambda2(argument as LoaderArg, index, rd, 1).also { it.host = value }
        2 -> SuspendTaskLambda2(argument as ServiceArg, index, rd, 2).also { it.host = value }
        3 -> SuspendTaskLambda2(argument as ServiceArg, index, rd, 3)
        4 -> SuspendTaskLambda2(host as OrderPanelFragment, index, argument as Intent, rd, 4)
        5 -> SuspendTaskLambda2(host as OrderServiceFragment, index, argument as Intent, rd, 5)
        6 -> SuspendTaskLambda2(host as OrderServiceFragment, index, argument as AddressItem, rd, 6)
        7 -> SuspendTaskLambda2(host as OrderServiceFragment, index, argument as PaymentArg, rd, 7)
        8 -> SuspendTaskLambda2(host as CardHost, argument as CardHolder, index, rd, 8)
        9 -> SuspendTaskLambda2(host as OrderViewModelTool, index, argument as IndexedHandler, rd, 9)
        10 -> SuspendTaskLambda2(argument as ChatSync, index, rd, 10).also { it.host = value }
        11 -> SuspendTaskLambda2(host as ReferrerDetails?, argument as SplashPresenter, index, rd, 11)
        12 -> SuspendTaskLambda2(argument as SplashScreen, rd).also { it.host = value }
        13 -> SuspendTaskLambda2(host as OrderViewModel2, index, argument as String, rd, 13)
        else -> SuspendTaskLambda2(host as WebSocketConnection, index, argument as String, rd, 14)
    }

    /**
     * The first argument must be a CoroutineScope2 and the second a CoroutineContinuation; anything else
     * fails the casts.
     */
    override fun invoke(o: Any?, o1: Any?): Any? =
        (create(o as kotlinx.coroutines.CoroutineScope, o1 as CoroutineContinuation) as SuspendTaskLambda2).invokeSuspend(Unit)

    /**
     * Runs one step of the body for kind. o is the result of the call that last returned
     * COROUTINE_SUSPENDED, and throwOnFailure rethrows it when it is a wrapped failure. state says
     * which call that was. Each body returns COROUTINE_SUSPENDED when a call suspended, and its
     * own final value otherwise.
     */
    override fun invokeSuspend(o: Any?): Any? {
        val COROUTINE_SUSPENDED = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
        when (kind) {
            // Kind 0, edit-trip payment: rewrites the current order info with the payment's title
            // and, when the argument asks for it, reloads for the index. State 1 is the resume
            // after that reload.
            0 -> {
                if (state != 0) {
                    if (state != 1) {
                        // An unknown state means a resume without a matching suspension; fail
                        // reports it and the step returns null.
                        Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // Resuming after the reload only rethrows a failed reload; its value is not
                    // used.
                    ResultKt.throwOnFailure(o)
                } else {
                    ResultKt.throwOnFailure(o)
                    val activity = host as EditTripActivity
                    val viewModel = activity.routeViewModel.value as OrderViewModel3Type
                    val c = index
                    val paymentArg = argument as PaymentArg
                    // Stored before the possible reload, so a resumed call lands in the state 1
                    // branch.
                    state = 1
                    val infoState = viewModel.orderInfoState
                    // With no current order info there is nothing to rewrite, and the step ends at
                    // once with Unit.
                    val orderInfo = infoState.current() as OrderInfo6?
                    val result: Any?
                    if (orderInfo == null) {
                        result = Unit
                    } else {
                        var title = paymentArg.title
                        // A null payment title is posted as an empty string. The second OrderInfo6
                        // field is always posted empty, while the other fields are copied from the
                        // current info.
                        if (title == null) {
                            title = ""
                        }
                        infoState.post(
                            OrderInfo6(title, "", orderInfo.subtitle, orderInfo.position, orderInfo.isEnabled, orderInfo.isSelected)
                        )
                        // Only the reload can suspend; without it the result stays Unit and the
                        // step finishes in this call.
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
            1 -> { // Loads the items for the index; on failure reports it and returns an empty list.
                val scope = host as kotlinx.coroutines.CoroutineScope
                // Starts as the suspension marker so the check after load can compare against it;
                // it is replaced later by the built list or a FailureResult.
                var outcome: Any? = COROUTINE_SUSPENDED
                var failure: Throwable? = null
                var loaded: Any? = null
                if (state != 0) {
                    if (state != 1) {
                        Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        ResultKt.throwOnFailure(o)
                        loaded = o
                    } catch (e3: Throwable) {
                        failure = e3
                    }
                } else {
                    ResultKt.throwOnFailure(o)
                    val loaderArg = argument as LoaderArg
                    val c = index
                    try {
                        val loaderValue = loaderArg.loader.value
                        // The scope goes back into host before suspending, because host is the
                        // only place it survives until the resumed call logs with it.
                        host = scope
                        state = 1
                        loaded = loaderValue.load(c, this)
                        if (loaded === outcome) return outcome
                    } catch (e4: Throwable) {
                        failure = e4
                    }
                }
                if (failure == null) {
                    try {
                        // Example: items (A, x) and (B, null) become [(A, x), (B, null)]. A null
                        // result becomes an empty list. An element that is not a LoadedItem
                        // throws, and that is handled as a failure.
                        val list = loaded as List<*>?
                        if (list != null) {
                            val mutableList = ArrayList<Any?>(CollectionsBuilder.collectionSizeOrDefault(list, 10))
                            outcome = mutableList
                            for (item in list) {
                                val record = item as LoadedItem
                                mutableList.add(Pair(record.title, record.code))
                            }
                        } else {
                            outcome = ArrayList<Any?>()
                        }
                    } catch (e5: Throwable) {
                        failure = e5
                    }
                }
                if (failure != null) {
                    outcome = FailureResult(failure)
                }
                // Failures from the load, the resumed result or the conversion all end here. Each
                // is logged against the scope, and the caller gets a fresh empty list instead of
                // an exception.
                val error = Results.exceptionOrNull(outcome)
                if (error != null) {
                    AppLog.logError(scope, error)
                }
                val fallback = ArrayList<Any?>()
                if (outcome is FailureResult) {
                    outcome = fallback
                }
                return outcome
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
                        // Runs the per-index action against the session's database; only a
                        // suspension is acted on, and the returned value is dropped.
                        val performed = DbCalls.perform(
                            this, appSession.store.database, false, true, PerIndexAction(c, 4)
                        )
                        if ((if (performed !== COROUTINE_SUSPENDED) Unit else performed)
                            === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    } catch (e3: Throwable) {
                        failure = e3
                    }
                }
                // Success maps to Unit and failure to FailureResult. A failure is logged, and the
                // Boolean answer is true only when nothing failed.
                val outcome: Any = if (failure == null) Unit else FailureResult(failure)
                val error = Results.exceptionOrNull(outcome)
                if (error != null) {
                    AppLog.logError(scope, error)
                }
                return outcome !is FailureResult
            }
            // Kind 7: marks the route edited and reports the argument as point 1, then hands an
            // order data action for the index to the options view model's order store. The state 1
            // branch only rethrows a failure and ends.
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
                routeTracker.routeEdited = true
                val emptyItems = EmptyItems.instance
                val pair = Pair(1, paymentArg)
                // Passes an empty address list and a one-entry map from point 1 to the argument;
                // trackRoute casts that map to Map<Int, DriverInfo> without checking the entry.
                routeTracker.trackRoute(emptyItems, mapOf(pair), "OrderServiceFragment", true)
                val routeViewModel = orderServiceFragment.routeViewModel()
                state = 1
                val orderStore = routeViewModel.orderStore as OrderStateStoreImpl
                orderStore.execute(OrderDataAction(paymentArg, orderStore, c, 3))
                return if ((Unit as Any) === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
            }
            // Kind 8 states: 1 check finished, 2 message sent for a passing card, 3 save finished,
            // 4 request sent after the save, 5 request sent on skip. Example: skipCheck false and
            // check true goes 0, 1, 2; check false goes 0, 1, 3, 4.
            8 -> {
                val c = index
                val cardHolder = argument as CardHolder
                val cardEvents = cardHolder.events
                val cardHost = host as CardHost
                run saveCard@{
                    val loaded: Any?
                    if (state != 0) {
                        if (state != 1) {
                            if (state != 2) {
                                // State 3 leaves the labelled block, so the request is sent after
                                // the resumed save.
                                if (state == 3) {
                                    ResultKt.throwOnFailure(o)
                                    return@saveCard
                                }
                                // States 2, 4 and 5 each follow the last send on their path, so
                                // they only rethrow a failure and finish.
                                if (state != 4 && state != 5) {
                                    Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                                    return null
                                }
                            }
                            ResultKt.throwOnFailure(o)
                            return Unit
                        }
                        ResultKt.throwOnFailure(o)
                        loaded = o
                    } else {
                        ResultKt.throwOnFailure(o)
                        // skipCheck bypasses both repositories and sends the request straight away
                        // with the host's key and label.
                        if (cardHost.skipCheck) {
                            state = 5
                            if (cardEvents.send(this, CardRequest(cardHost.key, cardHost.label)) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            return Unit
                        }
                        val checkSource = cardHolder.checkSource
                        state = 1
                        val cardValue = checkSource.repository.value
                        // The check runs on the check repository's own dispatcher, with the index
                        // passed as text, so index 7 is checked as "7".
                        loaded = CoroutineHelper2.withContext(
                            cardValue.dispatcher,
                            CardLoader(cardValue, c.toString(), null, 0),
                            this
                        )
                        if (loaded === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    // A card that passes the check only gets the host's message. The save and the
                    // request happen only for a card that fails it.
                    if (loaded as Boolean) {
                        state = 2
                        if (cardEvents.send(this, CardFlag(cardHost.message)) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        return Unit
                    }
                    val saveSource = cardHolder.saveSource
                    state = 3
                    val cardValue = saveSource.repository.value
                    val saved = CoroutineHelper2.withContext(
                        cardValue.dispatcher,
                        CardLoader(cardValue, c.toString(), null, 1),
                        this
                    )
                    // The save's value is dropped; only a suspension is acted on.
                    if ((if (saved !== COROUTINE_SUSPENDED) Unit else saved) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // Reached after a finished save, either in the same call or by resuming in state
                // 3.
                state = 4
                if (cardEvents.send(this, CardRequest(cardHost.key, cardHost.label)) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
            // Kind 9: marks the index on the tool, then awaits the handler's handle and complete
            // for it, in that order. State 1 follows handle and state 2 follows complete. The mark
            // happens only on first entry, never again on resume.
            9 -> {
                val handler = argument as IndexedHandler
                val c = index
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
                } else {
                    ResultKt.throwOnFailure(o)
                    OrderViewModelTool.markIndex(host as OrderViewModelTool, c)
                    state = 1
                    if (handler.handle(c, null, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                state = 2
                if (handler.complete(c, null, null, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
            // Kind 3: loads the session's items for the index and maps each through the argument's
            // formatter. The builder is kept in host across the suspension, and a null load result
            // fails the non-null cast to List.
            3 -> {
                val serviceArg = argument as ServiceArg
                val holder: ListHolder
                val loaded: Any?
                if (state != 0) {
                    if (state != 1) {
                        Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    holder = host as ListHolder
                    ResultKt.throwOnFailure(o)
                    loaded = o
                } else {
                    ResultKt.throwOnFailure(o)
                    holder = ListHolder.instance
                    val appSession = serviceArg.session
                    val c = index
                    host = holder
                    state = 1
                    loaded = appSession.loadItems(c, this)
                    if (loaded === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                val list = loaded as List<*>
                val formatter = serviceArg.formatter
                return ListHolder.build(list, formatter)
            }
            4 -> { // Handles the Google Pay result for the order panel.
                if (state != 0) {
                    if (state != 1) {
                        Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultKt.throwOnFailure(o)
                    return Unit
                }
                ResultKt.throwOnFailure(o)
                val panelViewModel = (host as OrderPanelFragment).orderViewModel()
                var paymentData: PaymentData? = null
                // Payment data is read only when index is -1, from the parcel bytes stored under
                // the wallet extra; any other index, a null intent or a missing extra leaves it
                // null.
                if (index == -1) {
                    val intent = argument as Intent?
                    if (intent != null) {
                        val paymentDataCreator: Parcelable.Creator<PaymentData> = PaymentData.CREATOR
                        val byteArrayExtra = intent.getByteArrayExtra("com.google.android.gms.wallet.PaymentData")
                        paymentData = if (byteArrayExtra == null) null
                            else CommonUtils.fromBytes(byteArrayExtra, paymentDataCreator) as PaymentData?
                    }
                }
                state = 1
                val panelState = panelViewModel.panelState
                val token = if (paymentData != null) CoroutineHelper.extractToken(paymentData) else null
                val result: Any?
                if (token == null || token.length == 0) {
                    if (Looper.getMainLooper().isCurrentThread) panelState.set(NoneState.instance)
                    else panelState.post(NoneState.instance)
                    val flag = PaymentFlag(true)
                    if (Looper.getMainLooper().isCurrentThread) panelState.set(flag)
                    else panelState.post(flag)
                    result = Unit
                } else {
                    // A token is sent to the payment events as an order event, then the view model
                    // refreshes; only the refresh can suspend.
                    val events = panelViewModel.paymentSource.events
                    events.send(OrderEvent(0, events, token))
                    result = panelViewModel.refresh(false, false, this)
                }
                return if (result === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
            }
            5 -> { // Handles the Google Pay result for the order service screen.
                if (state != 0) {
                    if (state != 1) {
                        Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultKt.throwOnFailure(o)
                    return Unit
                }
                ResultKt.throwOnFailure(o)
                val serviceViewModel = (host as OrderServiceFragment).orderViewModel()
                var paymentData: PaymentData? = null
                if (index == -1) {
                    val intent = argument as Intent?
                    if (intent != null) {
                        val paymentDataCreator: Parcelable.Creator<PaymentData> = PaymentData.CREATOR
                        val byteArrayExtra = intent.getByteArrayExtra("com.google.android.gms.wallet.PaymentData")
                        paymentData = if (byteArrayExtra == null) null
                            else CommonUtils.fromBytes(byteArrayExtra, paymentDataCreator) as PaymentData?
                    }
                }
                state = 1
                val panelState = serviceViewModel.panelState
                val token = if (paymentData != null) CoroutineHelper.extractToken(paymentData) else null
                val result: Any?
                if (token == null || token.length == 0) {
                    if (Looper.getMainLooper().isCurrentThread) panelState.set(NoneState.instance)
                    else panelState.post(NoneState.instance)
                    // Same flow as kind 4, except it uses the service screen's view model and the
                    // flag carries false.
                    val flag = PaymentFlag(false)
                    if (Looper.getMainLooper().isCurrentThread) panelState.set(flag)
                    else panelState.post(flag)
                    result = Unit
                } else {
                    val events = serviceViewModel.paymentSource.events
                    events.send(OrderEvent(0, events, token))
                    result = serviceViewModel.refresh(false, false, this)
                }
                return if (result === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
            }
            12 -> { // Here `index` holds the resume point and `state` the continue flag.
                val screen = argument as SplashScreen
                val scope = host as kotlinx.coroutines.CoroutineScope?
                val c = index
                // Stays 1 unless a resolvable location error clears it. It is copied into state
                // before each suspension and read back from state on resume, because a local would
                // be lost.
                var continueFlag = 1
                var loaded: Any? = null
                run loadStartup@{
                    run checkSettings@{
                        val checked: Any?
                        if (c != 0) {
                            if (c != 1) {
                                if (c != 2) {
                                    if (c == 3) {
                                        ResultKt.throwOnFailure(o)
                                        return Unit
                                    }
                                    Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                                    return null
                                }
                                continueFlag = state
                                ResultKt.throwOnFailure(o)
                                loaded = o
                                return@loadStartup
                            }
                            continueFlag = state
                            ResultKt.throwOnFailure(o)
                            checked = o
                        } else {
                            ResultKt.throwOnFailure(o)
                            // When no location check is needed, the flow skips straight to
                            // attaching the helper and loading startup data.
                            if (!screen.needsLocationCheck) {
                                return@checkSettings
                            }
                            val locationCaptor = screen.locationHelper()
                            host = scope
                            state = 1
                            index = 1
                            checked = locationCaptor.checkSettings(this)
                            if (checked === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        }
                        val checkResult = checked as LocationSettingsCheck?
                        val error: Throwable? = if (checkResult != null) checkResult.error else null
                        // A resolvable error is handed to the launcher and stops the flow.
                        if (error is ResolvableApiException) {
                            val launcher = screen.resolutionLauncher
                            val pendingIntent: PendingIntent = error.resolution
                            val intentSender: IntentSender = pendingIntent.intentSender
                            // The request carries no fill-in intent and zero flags.
                            launcher.launch(SenderRequest(intentSender, null, 0, 0))
                            continueFlag = 0
                        }
                    }
                    // Stops before attaching or loading, so nothing further runs while the
                    // resolution is shown.
                    if (continueFlag == 0) {
                        return Unit
                    }
                    screen.locationHelper().attach(screen)
                    val locationCaptor = screen.locationHelper()
                    host = scope
                    state = continueFlag
                    index = 2
                    loaded = locationCaptor.loadStartup(this)
                    if (loaded === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                // A startup result goes to the screen. A null one launches a TipJoints body on the
                // scope, so scope must be non-null here or scope!! throws.
                val startupResult = loaded as StartupResult?
                if (startupResult != null) {
                    screen.onStartupResult(startupResult)
                } else {
                    CoroutineHelper2.launch(
                        scope!!, null, null,
                        TipJoints(screen, null, 0), 3
                    )
                }
                val locationCaptor = screen.locationHelper()
                // host is cleared before the last call, since nothing after complete reads the
                // scope.
                host = null
                state = continueFlag
                index = 3
                if (locationCaptor.complete(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
            6 -> { // Applies an address to a route point and updates the edit route panel.
                val addressItem = argument as AddressItem
                val c = index
                val orderServiceFragment = host as OrderServiceFragment
                // State 1 resumes into the order view model update and state 2 into the panel
                // update; state 0 runs the tracking and both updates.
                if (state != 2) {
                    if (state != 0) {
                        if (state != 1) {
                            Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        ResultKt.throwOnFailure(o)
                    } else {
                        ResultKt.throwOnFailure(o)
                        val orderViewModel = orderServiceFragment.orderViewModel()
                        val draft = (orderViewModel.orderStore as OrderStateStoreImpl)
                            .state.value
                        // Pairs each draft route point with the option at the same position, or
                        // with null when options are missing or shorter.
                        val points = CommonUtils2.routePoints(draft, orderViewModel.routeOptions())
                        // Index 0 always goes to trackAddress. Index 1 does too when the route has
                        // exactly 2 points, or 3 points where the last point
                        // has no address. All other cases log sAddMarkOk.
                        if (c != 0 && (c > 1 || points.size != 2 &&
                                (points.size != 3 || points.last().address != null))) {
                            // Example: index 1 on a route of three points whose last one has an
                            // address logs this event, as does any index of 2 or more.
                            val addressTracker = orderServiceFragment.addressTracker()
                            addressTracker.analytics.log(
                                AnalyticsEvent(
                                    4, "sAddMarkOk",
                                    mapOf(
                                        Pair("screen", "OrderServiceFragment"),
                                        Pair("uid", addressTracker.session.userId()),
                                        Pair("index", c.toString()),
                                        Pair("is_new", if (addressTracker.isNew) "1" else "0"),
                                        Pair("request_id", addressItem.requestId ?: ""),
                                        Pair("address_structure", ContextUtils.addressStructure(addressItem)),
                                        Pair("type_filling", addressItem.fillType?.name?.lowercase(Locale.ROOT) ?: ""),
                                        Pair("cnt", points.size.toString())
                                    )
                                )
                            )
                            // After logging, the next added point is no longer reported as new.
                            addressTracker.isNew = false
                        } else {
                            orderServiceFragment.routeTracker().trackAddress(c, addressItem, "OrderServiceFragment")
                        }
                        val routeViewModel = orderServiceFragment.routeViewModel()
                        state = 1
                        // applyAddress updates the route point synchronously and returns Unit, so
                        // this comparison never sees a suspension.
                        if (routeViewModel.applyAddress(c, addressItem, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    val orderViewModel = orderServiceFragment.orderViewModel()
                    state = 2
                    if (orderViewModel.updateAddress(c, addressItem, false, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                } else {
                    ResultKt.throwOnFailure(o)
                }
                // The panel gets the address only when the child fragment tagged edit_route exists
                // and is an EditRoutePanel; otherwise the step ends without it.
                val fragment: Fragment? = orderServiceFragment.childFragmentManager.findFragmentByTag("edit_route")
                if (fragment != null && fragment is EditRoutePanel) {
                    fragment.applyAddress(c, addressItem)
                }
                return Unit
            }
            10 -> { // Runs the sync every `index` seconds while the scope is active.
                val scope = host as kotlinx.coroutines.CoroutineScope
                if (state != 0) {
                    // State 1 is the resume after a sync and starts the wait. State 2 is the
                    // resume after a wait and goes straight into the loop.
                    if (state == 1) {
                        ResultKt.throwOnFailure(o)
                        val interval = index.toDuration(DurationUnit.SECONDS)
                        host = scope
                        state = 2
                        if (DelayHelper.delay(interval, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        if (state != 2) {
                            Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        ResultKt.throwOnFailure(o)
                    }
                } else {
                    ResultKt.throwOnFailure(o)
                }
                var interval: kotlin.time.Duration
                // Each round checks the scope first, so cancellation ends the loop at the next
                // round. A sync that suspends breaks out, returns the marker and later resumes in
                // state 1. A delay that finishes without suspending loops straight into the next
                // round.
                do {
                    if (!scope.isActive) {
                        return Unit
                    }
                    // The use case is read from the Lazy on every round; once created, a Lazy
                    // keeps returning the same instance.
                    val chatSyncUseCase = (argument as ChatSync).syncUseCase.value
                    host = scope
                    state = 1
                    if (chatSyncUseCase.sync(this) === COROUTINE_SUSPENDED) {
                        break
                    }
                    interval = index.toDuration(DurationUnit.SECONDS)
                    host = scope
                    state = 2
                } while (DelayHelper.delay(interval, this) !== COROUTINE_SUSPENDED)
                return COROUTINE_SUSPENDED
            }
            // Kind 11 runs the referrer body on the IO dispatcher with the details, the presenter
            // and index as its response code, and finishes once that body returns.
            11 -> {
                if (state != 0) {
                    if (state != 1) {
                        Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultKt.throwOnFailure(o)
                    return Unit
                }
                ResultKt.throwOnFailure(o)
                val dispatcher = Dispatchers.io
                val referrerDetails = host as ReferrerDetails?
                val referrerArg = argument as SplashPresenter
                val task = SuspendTaskLambda3(referrerDetails, referrerArg, index, null)
                state = 1
                return if (CoroutineHelper2.withContext(dispatcher, task, this) === COROUTINE_SUSPENDED) {
                    COROUTINE_SUSPENDED
                } else {
                    Unit
                }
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
                    // A trip that is not an OrderStatus becomes null through as?, and nothing is
                    // saved.
                    val cast: Any? = try {
                        trip as? OrderStatus
                    } catch (e1: Throwable) {
                        FailureResult(e1)
                    }
                    val orderStatus = (if (cast is FailureResult) null else cast) as OrderStatus?
                    if (orderStatus != null) {
                        val c = index
                        val text = argument as String
                        // getOrNull makes an out-of-range index a no-op: with three fields, index
                        // 5 skips the save.
                        val field = orderStatus.fields().getOrNull(c) as OrderField?
                        if (field != null) {
                            // The field's copy takes the new text, and the list copy swaps it in
                            // at the same position, so the other fields stay as loaded.
                            val updatedField = OrderField.copyWith(field, text, null, 1073741311)
                            val mutableList = orderStatus.fields().toMutableList()
                            mutableList.set(c, updatedField)
                            val updatedStatus = OrderStatus.copyWith(
                                orderStatus, ArrayList(mutableList), null, null,
                                null, null, -262145, -1, 32767
                            )
                            // State 2 marks the save; resuming after it only rethrows a failure.
                            state = 2
                            if (viewModel.saveTrip(updatedStatus, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                    }
                }
                return Unit
            }
            else -> {
                if (state != 0) {
                    if (state != 1) {
                        Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultKt.throwOnFailure(o)
                    return Unit
                }
                ResultKt.throwOnFailure(o)
                val connectionState = (host as WebSocketConnection).connectionState
                val disconnected = Disconnected(index, argument as String)
                state = 1
                connectionState.update(null, disconnected)
                return if ((Unit as Any) === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
            }
        }
    }
}

// Kind 0 reads the edit-trip screen's lazily made route view model's value: the view model itself.
private val RouteViewModel.value get() = this

/*
 * Kind 7: the service screen's tracker marks the route edited (its forceRefresh) and tracks it (updateAddresses:
 * no address, the argument at point 1), then the options view model's order store takes the argument at the index;
 * EmptyItems is the stdlib's empty list.
 */
private var OrderTracker.routeEdited: Boolean
    get() = forceRefresh
    set(value) { forceRefresh = value }
/**
 * Hands the change map to updateAddresses as Map<Int, DriverInfo>; the cast is unchecked, so
 * entries are not tested here.
 */
@Suppress("UNCHECKED_CAST")
private fun OrderTracker.trackRoute(points: List<AddressItem?>, changes: Map<Int, Any?>, screen: String, force: Boolean) =
    updateAddresses(points, changes as Map<Int, DriverInfo>, screen, force)
private object EmptyItems {
    val instance: List<AddressItem?> = emptyList()
}

/*
 * Kind 13: the followed order's id, the trip load (OrderRepository.getTrip) and the trip save (OrderViewModel2.saveTrip)
 * with the lambda's continuation; fields() is the order's route (the copy mask replaces its 19th field, routeEx), whose
 * entries the lines read as route fields of another version (OrderField30).
 */
private val OrderViewModel2.orderSession get() = this
/**
 * The trip id read from the view model serves as the order id for the load.
 */
private fun OrderViewModel2.orderId() = tripId
/**
 * Starts getTrip under the lambda's continuation. The trip comes back at once if getTrip finishes
 * without suspending; otherwise COROUTINE_SUSPENDED is returned and the trip arrives in o on
 * resume.
 */
@Suppress("UNCHECKED_CAST")
private fun OrderRepository.loadTrip(tripId: Long, force: Boolean, completion: CoroutineContinuation): Any? =
    suspend { getTrip(tripId, force) }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)
/**
 * Same continuation bridge as loadTrip, here for saving the edited status.
 */
@Suppress("UNCHECKED_CAST")
private fun OrderViewModel2.saveTrip(trip: OrderStatus, completion: CoroutineContinuation): Any? =
    suspend { saveTrip(trip) }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)
/**
 * The route list provides the fields that kind 13 edits by position.
 */
private fun OrderStatus.fields(): List<Any?> = routeEx
/**
 * Copies the status with only routeEx replaced by the given list.
 */
@Suppress("UNCHECKED_CAST")
private fun OrderStatus.Companion.copyWith(status: OrderStatus, fields: ArrayList<Any?>, a: Any?, b: Any?, c: Any?, d: Any?, mask: Int, mask2: Int, mask3: Int) =
    status.copy(routeEx = fields as ArrayList<RoutePoint?>)

// The Google Pay result steps (kinds 4 and 5) read each screen's order view model under one name.
private fun OrderPanelFragment.orderViewModel() = orderViewModel
/**
 * The service screen's order view model comes from its viewModel() accessor.
 */
private fun OrderServiceFragment.orderViewModel() = viewModel()

/** A Parcelable read back from the bytes of its parcel (the Google Pay result extra). */
private fun CommonUtils.Companion.fromBytes(bytes: ByteArray, creator: Parcelable.Creator<PaymentData>): PaymentData {
    // The parcel is filled with the raw bytes and rewound to position 0 before the creator reads
    // it; finally recycles it even when reading throws.
    val parcel = android.os.Parcel.obtain()
    try {
        parcel.unmarshall(bytes, 0, bytes.size)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel)
    } finally {
        parcel.recycle()
    }
}

/** The gateway token of a Google Pay result (paymentMethodData.tokenizationData.token), or null. */
private fun CoroutineHelper.extractToken(data: PaymentData): String? = runCatching {
    // Any missing key or JSON error yields null through runCatching, which kinds 4 and 5 handle
    // like an empty token.
    org.json.JSONObject(data.toJson()).getJSONObject("paymentMethodData").getJSONObject("tokenizationData").getString("token")
}.getOrNull()

/** The resolution request of a location-settings error (SplashScreen's step 12). */
private fun SenderRequest(sender: IntentSender, fillInIntent: Intent?, flagsMask: Int, flagsValues: Int): IntentSenderRequest =
    IntentSenderRequest.Builder(sender).setFillInIntent(fillInIntent).setFlags(flagsValues, flagsMask).build()

/*
 * Kind 6, the service screen's route point answer (OrderServiceResults' ResultAction 0 runs it for each address the
 * search returns): the screen's names as its lines read them. The draft is the order state store's, its points with
 * the selected tariff's point settings; the address events go to the screen's order tracker (OrderTracker: its
 * analytics, its uid, and whether the next added point is new; setAddressAt reports the first two points); the
 * point goes into the draft through the options view model, then the order view model selects it (onPointSelected);
 * the type filling is the address's kind (AddressItem = Address), and this Address holds no search request (as OrderTracker reads it).
 */
private val OrderViewModel.orderStore get() = orderStateStore
/**
 * Each draft point becomes a RoutePoint paired with its option by position; a null draft point
 * gives a null address.
 */
private fun CommonUtils2.Companion.routePoints(draft: OrderData, options: List<RoutePointMeta>?): List<RoutePoint> =
    draft.routePoints.mapIndexed { index, point -> RoutePoint(options?.getOrNull(index), point?.toAddress()) }
private val RoutePoint.address get() = pointData
private fun OrderServiceFragment.addressTracker() = orderTracker
private fun OrderServiceFragment.routeTracker() = orderTracker
private val OrderTracker.session get() = this
private fun AnalyticsTracker.log(event: AnalyticsEvent) = track(event)
private object ContextUtils {
    fun addressStructure(address: AddressItem) = AddressStructureFormatter.format(address)
}
/**
 * Always null, so the logged request_id is always an empty string.
 */
private val AddressItem.requestId: String? get() = null
private val AddressItem.fillType get() = kind
private val String.name: String get() = this
private fun OrderTracker.trackAddress(index: Int, address: AddressItem, screen: String) = setAddressAt(index, address, screen)
private fun OrderServiceFragment.routeViewModel() = optionsViewModel
/**
 * Updates the route point synchronously and returns Unit, which the caller treats as a finished
 * call.
 */
private fun OptionsViewModel.applyAddress(index: Int, address: AddressItem, completion: CoroutineContinuation): Any? {
    updateRoutePoint(index, address)
    return Unit
}
/**
 * Same continuation bridge, here for onPointSelected; kind 6 passes false for skipEditor.
 */
@Suppress("UNCHECKED_CAST")
private fun OrderViewModel.updateAddress(index: Int, address: AddressItem, skipEditor: Boolean, completion: CoroutineContinuation): Any? =
    suspend { onPointSelected(index, address, skipEditor) }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Unit>)

/*
 * The socket's close (kind 14: BackendWebSocketListener.onClosed launches it as DisconnectAction, the close code as
 * index and the reason as argument): the connection's state flow, whose value it sets (update(null, value) is
 * StateFlowImpl's write of a value).
 */
private val WebSocketConnection.connectionState get() = stateFlow
/**
 * Sets the flow's value whatever expected holds, so the write always happens.
 */
private fun <T> kotlinx.coroutines.flow.MutableStateFlow<T>.update(expected: Any?, value: T) {
    this.value = value
}

// Kind 11's names: the install referrer's report, run on IO; its argument is the splash presenter (MultiTaskHandler 10)
// and its body, SuspendTaskLambda3, the first commit's CoroutineStateMachine.resolveReferrer.
private val Dispatchers.io get() = Dispatchers.IO
/**
 * Wraps the referrer body as a two-argument function, so withContext can run it with a scope and a
 * continuation. The body passes the presenter's context, launch tracker, install referrer tracker
 * and analytics along with the details and response code.
 */
@Suppress("UNCHECKED_CAST")
private fun SuspendTaskLambda3(details: ReferrerDetails?, presenter: SplashPresenter, responseCode: Int, completion: Any?): Function2<Any?, Any?, Any?> {
    val body: suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
        CoroutineStateMachine().resolveReferrer(details, presenter.context, presenter.launchTracker, presenter.installReferrerTracker, presenter.analytics, responseCode)
    }
    return body as Function2<Any?, Any?, Any?>
}

/** Kind 10's owner: the chat update it runs every `index` seconds (ChatSyncUseCase, lazily). */
class ChatSync(@JvmField val syncUseCase: Lazy<ChatSyncUseCase>)
/**
 * Waits for the interval under the given continuation, returning the marker if the wait suspends.
 */
private fun DelayHelper.delay(interval: kotlin.time.Duration, completion: CoroutineContinuation) = delayFor(interval, completion)
/**
 * Same continuation bridge, here for one chat sync round.
 */
@Suppress("UNCHECKED_CAST")
private fun ChatSyncUseCase.sync(completion: CoroutineContinuation): Any? =
    suspend { sync() }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)

/*
 * Kind 1's names, in their plainest form: the per-index load it runs in its scope (a lazy loader whose
 * items it turns into title/code pairs; a failure is logged and gives an empty list).
 */
class LoaderArg(@JvmField val loader: Lazy<LoaderValue>)
/**
 * Loads the items for an index; it may return null, which kind 1 turns into an empty list.
 */
fun interface LoaderValue {
    suspend fun load(index: Int): List<LoadedItem>?
}
/**
 * One loaded row; kind 1 puts title first and code second in each pair.
 */
class LoadedItem(@JvmField val title: String?, @JvmField val code: String?)
/**
 * Same continuation bridge, here for the per-index load.
 */
@Suppress("UNCHECKED_CAST")
private fun LoaderValue.load(index: Int, completion: CoroutineContinuation): Any? =
    suspend { load(index) }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)

/*
 * Kind 8's names, in their plainest form: a card at `index` is checked on its source's dispatcher
 * (CardLoader 0); a checked card sends the host's message (CardFlag), any other is saved (CardLoader 1) and then
 * requested (CardRequest with the host's key and label); skipCheck sends the request at once.
 */
class CardHost(@JvmField val skipCheck: Boolean, @JvmField val key: String?, @JvmField val label: String?, @JvmField val message: String?)
/**
 * Holds the event channel and both card sources for kind 8; the channel receives CardFlag and
 * CardRequest values.
 */
class CardHolder(
    @JvmField val events: kotlinx.coroutines.channels.SendChannel<Any>,
    @JvmField val checkSource: CardSource,
    @JvmField val saveSource: CardSource,
)
/**
 * Lazily provided card repository; kind 8 reads its value each time it needs the repository.
 */
class CardSource(@JvmField val repository: Lazy<CardValue>)
/**
 * check and save run on dispatcher; check's Boolean picks the message path (true) or the save path
 * (false).
 */
interface CardValue {
    val dispatcher: kotlin.coroutines.CoroutineContext
    suspend fun check(id: String): Boolean
    suspend fun save(id: String)
}
class CardRequest(@JvmField val key: String?, @JvmField val label: String?)
class CardFlag(@JvmField val message: String?)
/**
 * Builds the block that withContext runs: kind 0 checks the id and returns the Boolean, and any
 * other kind saves it.
 */
@Suppress("UNCHECKED_CAST")
private fun CardLoader(card: CardValue, id: String, completion: Any?, kind: Int): Function2<Any?, Any?, Any?> {
    val block: suspend kotlinx.coroutines.CoroutineScope.() -> Any? = { if (kind == 0) card.check(id) else card.save(id) }
    return block as Function2<Any?, Any?, Any?>
}
/**
 * Sends an event under the given continuation; when the channel cannot take it yet, the send
 * suspends and finishes on resume.
 */
@Suppress("UNCHECKED_CAST")
private fun kotlinx.coroutines.channels.SendChannel<Any>.send(completion: CoroutineContinuation, event: Any): Any? =
    suspend { send(event) }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)

/*
 * Kind 9's names, in their plainest form: the index is marked on the tool first, then handled, then
 * completed by the handler (IndexedHandler here is that two-step handler, not SettingKeyFactory's default handler).
 */
interface OrderViewModelTool {
    // Called once per kind 9 run, before the handler starts.
    fun markIndex(index: Int)

    companion object {
        fun markIndex(tool: OrderViewModelTool, index: Int) = tool.markIndex(index)
    }
}
/**
 * Kind 9 awaits handle and then complete for the same index, passing null for value and for extra.
 */
interface IndexStepHandler {
    suspend fun handle(index: Int, value: Any?)
    suspend fun complete(index: Int, value: Any?, extra: Any?)
}
/**
 * Same continuation bridge, here for the handler's first step.
 */
@Suppress("UNCHECKED_CAST")
private fun IndexedHandler.handle(index: Int, value: Any?, completion: CoroutineContinuation): Any? =
    suspend { handle(index, value) }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)
/**
 * Same continuation bridge, here for the handler's completing step.
 */
@Suppress("UNCHECKED_CAST")
private fun IndexedHandler.complete(index: Int, value: Any?, extra: Any?, completion: CoroutineContinuation): Any? =
    suspend { complete(index, value, extra) }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)

/*
 * Kind 3's names, in their plainest form: the session's items for the index, each turned into a row by the
 * argument's formatter (ListHolder here is that list builder, not ActionFunction's ListHolder).
 */
class ServiceArg(@JvmField val session: ItemSession, @JvmField val formatter: ItemFormatter)
/**
 * Source of kind 3's items and of kind 2's database.
 */
interface ItemSession {
    suspend fun loadItems(index: Int): List<*>
    // Kind 2's store: its per-index action runs on this database.
    val store: DaoStore
}
/**
 * Maps one loaded item to its row; it is called once per item, in list order.
 */
fun interface ItemFormatter {
    fun format(item: Any?): Any?
}
/**
 * Shared object holding no state; instance is the object itself.
 */
object ItemListBuilder {
    val instance get() = this
    /**
     * Keeps order and size: three items give three rows.
     */
    fun build(list: List<*>, formatter: ItemFormatter): List<Any?> = list.map { formatter.format(it) }
}
/**
 * Same continuation bridge, here for loading a session's items.
 */
@Suppress("UNCHECKED_CAST")
private fun ItemSession.loadItems(index: Int, completion: CoroutineContinuation): Any? =
    suspend { loadItems(index) }.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)
