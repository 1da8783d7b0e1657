package com.priravik.feature.cancel.type.presentation

/** One-off events for CancelReasonsActivity.handleNews. */
sealed interface News {
    data class ShowError(val message: String) : News

    /** A button was pressed before a reason was chosen. */
    object SelectReason : News

    /** Close the screen; cancelled tells the trip screen the trip was cancelled. */
    data class Close(val cancelled: Boolean) : News
}

/** Commands the reducer gives the handlers. */
sealed interface Command {
    data class GetCancelReasons(val tripId: Long) : Command

    data class ResolveReason(val tripId: Long, val reasonId: Int, val code: String) : Command
}
