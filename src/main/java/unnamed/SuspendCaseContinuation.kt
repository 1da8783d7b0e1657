package unnamed

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.pyaterochka.client.R
import com.priravik.feature.app_update.AppUpdateActivity
import com.priravik.priravik.feature.chat.ChatActivity
import com.priravik.priravik.feature.options.additional.AdditionalOptionsActivity
import com.priravik.priravik.struct.SuccessMessageResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.asStateFlow
import androidx.lifecycle.asFlow
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import unnamed.DispatchingContinuation
import unnamed.OptionsAdapter as ItemListHolder

// Runs the suspend block selected by [label] against [receiver]; case 11 takes the item index as its input.
class SuspendCaseContinuation(
    val receiver: Any?,
    val label: Int
) : Function2<Any?, Any?, Any?> {
    /** The form its callers build it in: (receiver, completion, label); the completion is unused. */
    constructor(receiver: Any?, completion: Any?, label: Int) : this(receiver, label)

    /**
     * Run as a coroutine body (CoroutineLauncher.launch, a flow's each-action), as the other
     * Function2 blocks are: p1 is the scope or the flow's item, p2 the completion.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val body: suspend () -> Any? = { invoke(p1) }
        @Suppress("UNCHECKED_CAST")
        return body.startCoroutineUninterceptedOrReturn(p2 as Continuation<Any?>)
    }

    /**
     * Most cases return Unit. Only cases 8, 27 and 28 hand back their own result.
     */
    suspend operator fun invoke(input: Any?): Any? {
        when (label) {
            0 -> { val r = receiver as AdditionalOptionsActivity; r.viewModel().handleIntent(r.intent) }
            // When waitReady reports ready, the suspending awaitReady is skipped.
            1 -> { val r = receiver as MapSearchScreen; if (!r.mapReady().waitReady()) r.mapReady().awaitReady() }
            // If neither the current nor the resolved point is available, this returns without
            // geocoding. Loading is cleared only when geocoding succeeds.
            2 -> { val r = receiver as AddressSelectionViewModel; val loc = r.lastLocation() ?: return Unit; val res = r.basketRepository.geocode(0, loc.lat, loc.lon, GeocodeOptions.DEFAULT, r.searchSource, AddressSource.Search, 0); if (res is Success) { r.selectAddress(-1, res.value as Address); r.mutableLoading.set(Pair(false, false)) } }
            3 -> { val r = receiver as CaseDataSourceLoader; r.load() }
            4 -> { val r = receiver as AppUpdateActivity; r.viewModel.value.events.collect(DispatchingContinuation(r, 0)) }
            5 -> { val r = receiver as AppUpdateStore; r.channel.send(Unit) }
            6 -> { val r = receiver as PinCodeViewModel; val flow = FlowWithAction(r.lockedFlow, PinCodeFlowAction(r, null, 0), 3); flow.collectWith(PinCodeFlowAction(r, null, 1)) }
            8 -> { val r = receiver as RequestBuilder; return r.execute(1) }
            // The fallback loader runs only when the first load is not a Success or yields null.
            // The driver is visible only if the name is not blank.
            9 -> { val r = receiver as DriverInfoViewModel; var info = (r.loader.load(false) as? Success)?.value as DriverInfo?; if (info == null) info = (r.fallbackLoader.load() as? Success)?.value as DriverInfo?; val driverName = info?.name; r.photo.set(info?.photo); r.name.set(driverName); r.visible.set(!driverName.isNullOrBlank()) }
            10 -> { val r = receiver as TaskRunner; r.runner.run(null) }
            11 -> { val r = receiver as ItemListHolder; r.adapter.notifyItemChanged(r.items.getOrNull((input as Number).toInt())) }
            // This suspends until the first matching ride arrives. commitAllowingStateLoss lets
            // the replace run after the state is saved, but the change may be lost if the activity
            // is restored.
            12 -> { val r = receiver as ChatActivity; val flow = r.viewModel().messages.asFlowInput(); val ride = FlowFilter(flow, 6).awaitFirst() as Ride; val mgr = r.supportFragmentManager; val tx = mgr.beginTransaction(); val frag: Fragment = ChatFragment(); frag.arguments = bundleOf("TRIP_ID_ARG" to ride.id, "IS_CALL_ALLOWED_ARG" to ride.allowCall, "DRIVER_PHOTO_URL_ARG" to ride.driver?.photoUrl); tx.replace(R.id.fragment_container, frag, null); tx.commitAllowingStateLoss() }
            13 -> { val r = receiver as PaymentHandler; r.handle() }
            14 -> { val r = receiver as IdentityScreen; val vm = r.viewModel.value; vm.start() }
            15 -> { val r = receiver as CountrySelectFragment; r.viewModel().load() }
            // The old timer is cancelled before a new one is created, so only one countdown runs.
            // On failure, a null message falls back to the generic error string.
            16 -> { val r = receiver as ResendCodeViewModel; val resp: SuccessMessageResponse? = r.service.resend(); val analytics = r.analytics; (analytics.tracker as AnalyticsTracker).track(AnalyticsEvent("bKasproResendCode", mapOf("phone" to analytics.phone(), "success" to if (resp?.success == true) "1" else "0"), true)); val ok = resp?.success == true; if (ok) { r.resendEnabled.set(false); r.timer?.cancel(); r.countdownVisible.set(true); r.timer = ResendCodeTimer(r); r.timer?.start() } else { r.resendEnabled.set(true); r.errorMessage.set(resp?.message ?: r.strings.get(R.string.ProgramErrorMsg)) } }
            // An empty list is treated like a failed fetch and signals finished instead of setting
            // items.
            17 -> { val r = receiver as ArrearsViewModel; val res = r.repository.fetch(); if (res is Success && (res.value as Collection<*>).isNotEmpty()) { val list = res.value as List<*>; (r.analytics.tracker as AnalyticsTracker).track(AnalyticsEvent(4, "wArrearsMore", mapOf("count" to list.size.toString()))); r.items.set(list) } else r.finished.set(Unit) }
            18 -> { val r = receiver as ProfileViewModel; val res = r.repository.load(); if (res is Success) { r.profile.set(res.value) } else { r.error.set((res as? Failure)?.error) } }
            19 -> { val r = receiver as PaymentViewModel; val id = r.source.current()?.id; if (id != null) r.interactor.select(id) }
            20 -> { val r = receiver as TripOrderScreen; val t = r.tripGateway; t.orderState.cancelPending(null) }
            21 -> { val r = receiver as TariffOptionsViewModel; r.reload() }
            22 -> { val r = receiver as DelayedAction; (r as ScheduledAction).action.invoke() }
            23 -> { val r = receiver as ActionItem; r.config.callback.invoke() }
            // Any previous job is cancelled and cleared before the new launch, so only one
            // feedback task is active at a time.
            24 -> { val r = receiver as FeedbackScreen; val vm = r.viewModel(); vm.init(); vm.handle(r.intent); vm.job?.cancel(null); vm.job = null; vm.job = vm.launch(Dispatchers.IO, block = FeedbackTask(vm, null, 26)) }
            25 -> { val r = receiver as SessionFlowSource; r.flow.awaitReady() }
            // A failure without an exception is reported as "unknown".
            28 -> { val r = receiver as PaymentResultProcessor; val result = r.source.value.process(); val payment = result.getOrNull(); return if (result.isSuccess && payment != null) { r.tracker.value.track(payment.toEvent()); MappedStateFlow(r.repository.value.state.asReadOnly(), 10) } else { SingleResultFlow(Failure(result.exceptionOrNull() ?: Exception("unknown")), 3) } }
            else -> { val r = receiver as GooglePayHandler; val checker = r.checker.value as GooglePayChecker; if (checker.isAvailable(r.context)) { val settings = r.settings.value as PaymentSettings; val registry = settings.registry.value as PaymentMethodRegistry; registry.methods.add("GooglePay") } }
        }
        return Unit
    }
}

/** Case 11's list holder is OptionsAdapter: the tapped category goes to the list's owner. */
private val ItemListHolder.adapter get() = owner

// Case 17's reads over the debts screen (ArrearsViewModel): its own load as the repository, its tracker,
// the list (payInfo) and the end (payInfoError, which closes the screen).
private val ArrearsViewModel.repository get() = this
private val ArrearsViewModel.analytics get() = this
private val ArrearsViewModel.items get() = payInfo
private val ArrearsViewModel.finished get() = payInfoError
@Suppress("UNCHECKED_CAST")
private fun <T> androidx.lifecycle.MutableLiveData<T>.set(value: Any?) { this.value = value as T }

/** Case 4 reads the update screen's store as a lazy's value: the store itself. */
private val AppUpdateStore.value get() = this

/** The screen's view model as case 0 reads it (AdditionalOptionsActivity.viewModel). */
private fun AdditionalOptionsActivity.viewModel() = viewModel

// Case 2's reads over the address screen's state (inferred): the located point's
// coordinates, the lookup by coordinates the factory hands in, the fields' spinner pair.
private val GeoPoint.lat get() = latitude
private val GeoPoint.lon get() = longitude
private val AddressSelectionViewModel.mutableLoading get() = loading

/** No extra search options for the lookup by coordinates. */
private object GeocodeOptions { val DEFAULT: Map<String?, Any?>? = null }

/** The lookup by coordinates (requestEstimate); the source searched from sends no field of its own. */
private suspend fun TaxiApiGateway.geocode(point: Int, lat: Double, lon: Double, options: Map<String?, Any?>?, source: AddressSource, type: AddressSource, value: Int) =
    requestEstimate(point, lat, lon, options, null, type, value)

/*
 * Cases 13 and 21 (back from SuspendCaseContinuationLeftOut): the payment handler's handle is its reload of the
 * rider's payment methods (refresh); the tariff options' reload rebuilds their rows (buildTariffOptions).
 */
private suspend fun PaymentHandler.handle() = refresh()
private suspend fun TariffOptionsViewModel.reload() = buildTariffOptions()

/** The default case asks the Google Pay check its readiness (GooglePayChecker.isGooglePayAvailable). */
private suspend fun GooglePayChecker.isAvailable(context: android.content.Context) = isGooglePayAvailable(context)

// Case 12's reads over the driver chat's screen: its view model (ChatActivity.viewModel), the ride it
// follows (the trip the view model posts) as a flow.
private fun ChatActivity.viewModel() = viewModel
private val TripDetailViewModel.messages get() = trip
private fun androidx.lifecycle.LiveData<*>.asFlowInput() = asFlow()

/** Case 28's read-only view of the repository's state. */
private fun <T> kotlinx.coroutines.flow.MutableStateFlow<T>.asReadOnly() = asStateFlow()
