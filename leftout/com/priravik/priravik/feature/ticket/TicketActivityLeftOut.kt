/*
 * TicketActivity.onRideSelected (the ride selector's choice: track, then bind through TicketViewModelTask 13) with its import:
 * nothing in the tree calls it (no ride selector widget calls RideBindListener), and its reads
 * (TripLogger.track, TicketViewModelTask) exist nowhere (DECISION 2). Lines unchanged.
 */
package com.priravik.priravik.feature.ticket

class TicketActivityLeftOut {
import unnamed.TicketViewModelTask
    override fun onRideSelected(rideGroup: RideGroup, confirmed: Boolean) {
        val viewModel = viewModel()
        val pair = viewModel.ticket.value as Pair<*, *>?
        val ticketId = (pair?.first as Ticket?)?.id ?: -1L
        // Tracking happens before the rides are checked, so a confirmed selection is tracked even
        // when the group has no rides.
        if (confirmed) {
            viewModel.rideBindTracker.track(ticketId)
        }
        // An empty group returns here without changing pendingRideGroup.
        val ride = rideGroup.rides.firstOrNull() ?: return
        val notice = ride.notice
        // Stored before the notice check so the group is still available once the posted notice is
        // confirmed.
        viewModel.pendingRideGroup = rideGroup
        // A non-blank notice is posted for confirmation first, and the bind task is not launched
        // here. A blank notice launches the task directly.
        if (!notice.isBlank()) {
            viewModel.confirmationMessage.post(notice)
            return
        }
        CommonUtils.launch(viewModel, null, null, TicketViewModelTask(viewModel, null, 13), 3)
    }

}
