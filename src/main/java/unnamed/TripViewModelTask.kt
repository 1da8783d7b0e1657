package unnamed

import kotlin.coroutines.Continuation

/**
 * A task TripClickListener launches on the trip screen's view model; kind 5 is its "I'm out" button (the IamOut
 * services dialog): the order goes to the app's HistoryRecorder (SP 123), whose recordItem tells the waiting driver
 * the rider is coming out (ApiClient 16's submitRating over FeedbackService: WaitMe) and, on success, keeps
 * OrderRepository from offering the button again for the order; then the order is reloaded.
 * Inferred: no line gives kind 5's body; the IamOut request is written as ConfirmDriverViewModel sends its events.
 */
class TripViewModelTask(private val viewModel: OrderViewModel2, completion: Continuation<*>?, private val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? = FlowUtils.call(continuation as Continuation<*>) {
        val component = (viewModel.context.applicationContext as ComponentHolder).getComponent() as AppComponent
        runCatching { component.tripHistoryProvider.get().recordItem(HistoryEntry(viewModel.tripInfo.orderId, null)) }
            .onFailure { AppLog.logError(this, it) }
        viewModel.refreshOrder()
    }
}
