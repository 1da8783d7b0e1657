package com.priravik.feature.wear.models

/** An action message from the watch (JSON on the wear_msg_action path): its type and, for trip actions, the trip. */
data class WearAction(
    val type: WearActionType?,
    val data: WearTrip?,
)
