package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/*
 * The names SuspendCaseContinuation's cases 3, 8, 10 (TaskRunner.runner), 12, 22 and 28 read that nothing in the tree
 * holds, in the plainest form their lines use. Nothing builds those cases.
 */

/** Case 3's loader (its file imports it as DataSourceLoader: FlowStage's collector holds that name). */
interface CaseDataSourceLoader {
    suspend fun load(): Any?
}

/** Case 8's request: executed with its attempt number, its result handed back. */
interface RequestBuilder {
    suspend fun execute(attempt: Int): Any?
}

/** Case 10's runner (TaskRunner.runner). */
interface TaskRunnerBody {
    suspend fun run(input: Any?): Any?
}

/** Case 12's flow step: the first item of [upstream] that kind [kind] lets through (the first non-null). */
class FlowFilter(val upstream: Flow<*>, val kind: Int) {
    suspend fun awaitFirst(): Any? = upstream.filterNotNull().first()
}

/** Case 12's ride: its id, whether the driver may be called, and the driver's photo. */
interface Ride {
    val id: Long
    val allowCall: Boolean
    val driver: RideDriver?
}

interface RideDriver {
    val photoUrl: String?
}

/** Case 22's scheduled action. */
interface ScheduledAction {
    val action: () -> Any?
}

/** Case 28's payment result: its source, the tracker told of a payment, and the repository whose state follows. */
interface PaymentResultProcessor {
    val source: Lazy<PaymentResultSource>
    val tracker: Lazy<AnalyticsTracker>
    val repository: Lazy<PaymentStateRepository>
}

interface PaymentResultSource {
    suspend fun process(): kotlin.Result<ProcessedPayment?>
}

interface ProcessedPayment {
    fun toEvent(): AnalyticsEvent
}

interface PaymentStateRepository {
    val state: MutableStateFlow<Any?>
}

/** Case 28's flow of [upstream]'s states (kind [kind] names no mapping, the states pass as they are). */
class MappedStateFlow(val upstream: StateFlow<*>, val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect { collector.emit(it) }
    }
}

/** Case 28's flow of one result. */
class SingleResultFlow(val value: Any?, val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        collector.emit(value)
    }
}

/*
 * SwitchClickListener 23's row tap: its ScopedTask(item, null, 23) is SuspendCaseContinuation 23 (the
 * (receiver, completion, label) block; the built ScopedTask is the four-argument flow), whose CallbackHolder is the row's
 * item (inferred from that call): the item's configured callback runs in the adapter's scope. Nothing builds kind 23.
 */
interface ActionAdapter : kotlinx.coroutines.CoroutineScope

interface ActionItem {
    val config: ActionItemConfig
}

interface ActionItemConfig {
    val callback: () -> Any?
}

/*
 * Cases 1, 14, 16, 20, 24 and 25: other versions of their screens than the built ones, each
 * imported in SuspendCaseContinuation under the name its line uses. Nothing builds these cases.
 */

/**
 * Case 1's map search screen (the built AddressMapSearchFragment's mapReady is a Boolean, and it has no
 * viewModel.closeRequested), as ClickHandler 1 reads it too.
 */
interface MapSearchScreen {
    val viewModel: CloseRequestHolder
    val activity: BackNavigatorHost?

    fun mapReady(): MapReadySignal
}

interface CloseRequestHolder {
    var closeRequested: Boolean
}

interface BackNavigatorHost {
    val backNavigator: BackNavigator?
}

interface BackNavigator {
    fun goBack()
}

interface MapReadySignal {
    fun waitReady(): Boolean

    suspend fun awaitReady()
}

/** Case 25's session source (the built SessionSource is the login's token source). */
interface SessionFlowSource {
    val flow: MapReadySignal
}

/** Case 14's identity screen (the built ConfirmIdentityActivity's view model is a private delegate). */
interface IdentityScreen {
    val viewModel: Lazy<IdentityStarter>
}

interface IdentityStarter {
    fun start()
}

/** Case 20's trip order presenter (the built TripOrderPresenter has no tripGateway). */
interface TripOrderScreen {
    val tripGateway: TripOrderGateway
}

interface TripOrderGateway {
    val orderState: PendingCancelState
}

interface PendingCancelState {
    fun cancelPending(reason: Any?)
}

/** Case 24's feedback screen (the built FeedBackViewModel has no init/handle/job). */
interface FeedbackScreen {
    val intent: android.content.Intent

    fun viewModel(): FeedbackStarter
}

interface FeedbackStarter : kotlinx.coroutines.CoroutineScope {
    var job: kotlinx.coroutines.Job?

    fun init()

    fun handle(intent: android.content.Intent)

    suspend fun load()
}

/** Case 24's task (kind 26): the feedback view model's load (no line gives its body). */
class FeedbackTask(val viewModel: FeedbackStarter, completion: Any?, val kind: Int) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        viewModel.load()
    }
}

/** Case 16's resend request. */
interface CodeResendService {
    suspend fun resend(): com.priravik.priravik.struct.SuccessMessageResponse?
}

/** Case 16's analytics: the tracker and the phone the code went to. */
interface KasproCodeAnalytics {
    val tracker: Any?

    fun phone(): String?
}

/**
 * Case 16's countdown until the code may be sent again: the seconds left go to timerTime, and at the end the resend
 * button comes back (no line gives its length; a minute).
 */
class ResendCodeTimer(val viewModel: ResendCodeViewModel) : android.os.CountDownTimer(60_000L, 1_000L) {
    override fun onTick(millisUntilFinished: Long) {
        viewModel.timerTime.set(millisUntilFinished / 1000)
    }

    override fun onFinish() {
        viewModel.countdownVisible.set(false)
        viewModel.resendEnabled.set(true)
    }
}
