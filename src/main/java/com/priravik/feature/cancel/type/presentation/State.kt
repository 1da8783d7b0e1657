package com.priravik.feature.cancel.type.presentation

import unnamed.CancelButton

/**
 * The cancel-reasons screen: the trip, whether a request runs, the reason categories, the chosen
 * reason (cancel type id), and the title and footer buttons the backend gives.
 */
data class State(
    val tripId: Long,
    val isLoading: Boolean,
    val categories: List<Any>,
    val selectedReasonId: Int?,
    val title: String = "",
    val buttons: List<CancelButton> = emptyList(),
)
