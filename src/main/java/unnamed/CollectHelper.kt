package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.launchIn

/** Flow collection for the hand-written state machines and for the screens' scopes. */
object CollectHelper {
    /** ChatActivityLambda's dial of a contact's phone (LinkOpening's dialContact). */
    @JvmStatic
    fun tryOpen(activity: android.app.Activity, phone: String?): Any? = dialContact(activity, phone)

    /** A copy of [list] that later changes to the source don't reach, or null (TripDetailViewModel's cached trips). */
    @JvmStatic
    fun toArrayList(list: List<*>?): ArrayList<Any?>? = list?.let { ArrayList(it) }

    /** The acquiring answer as the card-binding screens take it (PaymentRepository2.bindCard); missing texts are empty. */
    @JvmStatic
    fun toAcquiringInfo(dto: AcquiringResponseDto): AcquiringInfo =
        AcquiringInfo(dto.formUrl.orEmpty(), dto.inside == true, dto.postParameter.orEmpty(), dto.errorMessage.orEmpty(), dto.errorCode)

    /**
     * Emits all of [flow] into [collector] on behalf of the suspended caller [continuation]:
     * returns COROUTINE_SUSPENDED, or Unit when the flow completed at once.
     */
    @JvmStatic
    fun collect(collector: FlowCollector<Any?>, flow: Flow<Any?>, continuation: Continuation<*>): Any? {
        @Suppress("UNCHECKED_CAST")
        return suspend { collector.emitAll(flow) }.startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
    }

    /** The same in (flow, collector, continuation) order (ChatTicketStateCollector's FlowCollection.collect). */
    @JvmStatic
    fun collect(flow: Flow<*>, collector: FlowCollector<*>, continuation: Continuation<*>): Any? {
        @Suppress("UNCHECKED_CAST")
        return collect(collector as FlowCollector<Any?>, flow, continuation)
    }

    @JvmStatic
    fun collectFlow(collector: FlowCollector<Any?>, flow: Flow<Any?>, continuation: Continuation<*>): Any? =
        collect(collector, flow, continuation)

    /** Collects [flow] in the scope of [owner]: a scope, a view model or a lifecycle owner. */
    @JvmStatic
    fun launchIn(flow: Flow<*>, owner: Any): Job = flow.launchIn(scopeOf(owner))

    @JvmStatic fun collectIn(flow: Flow<*>, owner: Any): Job = launchIn(flow, owner)

    @JvmStatic fun collect(flow: Flow<*>, owner: Any): Job = launchIn(flow, owner)

    private fun scopeOf(owner: Any): CoroutineScope = when (owner) {
        is CoroutineScope -> owner
        is ViewModel -> owner.viewModelScope
        is LifecycleOwner -> owner.lifecycleScope
        else -> throw IllegalArgumentException("No coroutine scope in $owner")
    }

    /** The required-profile screen's argument (PaymentAccountObservers 2). */
    @JvmStatic
    fun toRequiredProfileInfo(state: AccountState): RequiredProfileInfo = unnamed.toRequiredProfileInfo(state)

    /**
     * Opens [url] through [launcher] in another app (a browser), never in this one ([appId]), so the
     * app does not catch its own link (as ExternalLinkOpener); the screen hears when it comes back.
     */
    @JvmStatic
    fun launchExternal(launcher: androidx.activity.result.ActivityResultLauncher<android.content.Intent>, context: android.content.Context, url: String, appId: String) {
        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))
        context.packageManager.queryIntentActivities(intent, 0)
            .firstOrNull { it.activityInfo.packageName != appId }
            ?.let { intent.setPackage(it.activityInfo.packageName) }
        runCatching { launcher.launch(intent) }.onFailure { AppLog.error(this, it) }
    }

    /** A copy of [list] (MainScreenViewModel.onTripsChanged). */
    @JvmStatic fun copyOf(list: List<*>): List<Any?> = ArrayList(list)

    /** [list], or an empty list for null. */
    @JvmStatic fun orEmpty(list: List<*>?): List<Any?> = list.orEmpty()

    /** Shows [message] as a short toast (OrderPanelListener, the price sheet's host). */
    @JvmStatic
    fun showToast(context: android.content.Context, message: String) =
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show()
}
