/*
 * Folds each cancel-screen message into a copied State, adding Commands for CancelReasonsHandler
 * and News for the screen. Loading runs LoadCancelReasons, then GetCancelReasons, then a finished
 * or error message. Cancelling runs ReasonClick, then ButtonClick, then ResolveReason and its
 * resolved or error reply. isLoading is set when a request starts and cleared by each reply, and
 * it also stops a second cancel request while one runs.
 */
package com.priravik.feature.cancel.type.presentation

import com.priravik.tea.Reducer
import com.priravik.tea.StateUpdate
import unnamed.ButtonClick
import unnamed.CancelBackClick
import unnamed.GetCancelReasonsError
import unnamed.GetCancelReasonsFinished
import unnamed.LoadCancelReasons
import unnamed.ReasonClick
import unnamed.ReasonResolved
import unnamed.ResolveReasonError

/**
 * The cancel-reasons store's reducer: loads the reasons and keeps the chosen one. The accent
 * footer button cancels the trip with the chosen reason (without one it asks for one); the other
 * buttons close the screen and keep the trip.
 */
class CancelReasonsReducer : Reducer {

    override fun reduce(update: StateUpdate, message: Any) {
        // The store must hold this screen's State; any other state type fails the cast.
        val state = update.state as State
        when (message) {
            is LoadCancelReasons -> {
                update.state = state.copy(isLoading = true)
                update.commands.add(Command.GetCancelReasons(message.tripId))
            }

            is GetCancelReasonsFinished -> {
                val reasons = message.tripCancelReasons
                update.state = state.copy(
                    isLoading = false,
                    categories = reasons.cancelCategories,
                    title = reasons.title,
                    buttons = reasons.buttons,
                )
            }

            is GetCancelReasonsError -> {
                update.state = state.copy(isLoading = false)
                update.effects.add(News.ShowError(message.message))
            }

            is ReasonClick -> update.state = state.copy(selectedReasonId = message.reasonId)

            is ButtonClick -> {
                val reasonId = state.selectedReasonId
                // Only an accent button listed in state goes on. With buttons ('keep', plain) and
                // ('cancel', accent), 'keep' closes with false, while 'cancel' with reason 3
                // chosen and nothing loading queues ResolveReason(tripId, 3, 'cancel'). Before the
                // buttons arrive the list is empty, so any click closes.
                if (state.buttons.none { it.code == message.code && it.isAccent }) {
                    update.effects.add(News.Close(false))
                } else if (reasonId == null) {
                    update.effects.add(News.SelectReason)
                } else if (!state.isLoading) {
                    update.state = state.copy(isLoading = true)
                    update.commands.add(Command.ResolveReason(state.tripId, reasonId, message.code))
                }
            }

            is ReasonResolved -> {
                update.state = state.copy(isLoading = false)
                update.effects.add(News.Close(true))
            }

            is ResolveReasonError -> {
                update.state = state.copy(isLoading = false)
                update.effects.add(News.ShowError(message.message))
            }

            is CancelBackClick -> update.effects.add(News.Close(false))
        }
    }
}
