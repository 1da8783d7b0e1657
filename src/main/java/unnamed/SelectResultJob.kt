package unnamed

import kotlin.coroutines.Continuation

/**
 * SwitchClickListener 25's step (kind 18), launched in the joint trip results' scope: the picked trip goes through
 * the results' TicketViewModel (the sign-in gate, its row selected for a moment, then its info screen).
 */
class SelectResultJob(val screen: ResultsJointTripFragment, val result: SearchResultJointTrip, continuation: Continuation<*>?, val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? = FlowUtils.call(continuation as Continuation<*>) {
        screen.viewModel.tickets.loadTicket(screen.requireContext().applicationContext, result)
    }
}
