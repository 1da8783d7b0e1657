/*
 * Folds onboarding messages into a copied OnboardingState, adding commands for loading, marking
 * shown, opening and tracking, and OnboardingResult effects that end the screen with a status and
 * a link. A load keeps isLoading true until OnboardingLoaded or OnboardingLoadFailed arrives. The
 * action click is ignored while isLoading is true, and it builds its link from the buttonUrl that
 * OnboardingLoaded stored.
 */
package com.priravik.feature.onboarding.store

import com.priravik.tea.Reducer
import com.priravik.tea.StateUpdate
import unnamed.OnboardingActionClick
import unnamed.GetOnboardingDataRequest
import unnamed.IntroOpenState
import unnamed.OnboardingCommand
import unnamed.OnboardingEvent
import unnamed.OnboardingImageLoaded
import unnamed.OnboardingLoadFailed
import unnamed.OnboardingLoadTask
import unnamed.OnboardingLink
import unnamed.OnboardingLoaded
import unnamed.OnboardingResult
import unnamed.OnboardingStartTask
import unnamed.OnboardingStatuses
import unnamed.TrackButtonPressed

/**
 * The onboarding screen's reducer: loads the page of the type, marks it shown once, and ends the
 * screen: completed by the action button (opening the button's link, if any), cancelled by back,
 * with an error when there is no page.
 */
class OnboardingReducer : Reducer {

    override fun reduce(update: StateUpdate, message: Any) {
        val state = update.state as OnboardingState
        when (message) {
            is OnboardingLoadTask -> {
                update.state = state.copy(isLoading = true)
                update.commands.add(GetOnboardingDataRequest(message.type))
            }

            is OnboardingStartTask -> if (!state.shown) {
                // shown is set in the same update as the two commands, so a repeated
                // OnboardingStartTask adds nothing.
                update.state = state.copy(shown = true)
                update.commands.add(OnboardingCommand.MarkShown(message.type))
                update.commands.add(IntroOpenState(message.type))
            }

            is OnboardingLoaded -> update.state = state.copy(
                title = message.title,
                description = message.description,
                buttonText = message.buttonText,
                buttonUrl = message.buttonUrl,
                imageUrl = message.imageUrl,
                isLoading = false,
            )

            is OnboardingLoadFailed -> {
                update.state = state.copy(isLoading = false)
                // A failed load ends the screen with ERROR and no link.
                update.effects.add(OnboardingResult(OnboardingStatuses.ERROR, OnboardingLink.NONE))
            }

            is OnboardingImageLoaded -> update.state = state.copy(imageLoaded = true)

            is OnboardingActionClick -> if (!state.isLoading) {
                // A blank buttonUrl, such as one made only of spaces, gives NONE; otherwise the
                // link pairs the url with the loaded title.
                val link = if (state.buttonUrl.isBlank()) OnboardingLink.NONE else OnboardingLink(state.buttonUrl, state.title)
                // The tracking command is queued in the same update as the COMPLETED result.
                update.commands.add(TrackButtonPressed(state.type))
                update.effects.add(OnboardingResult(OnboardingStatuses.COMPLETED, link))
            }

            is OnboardingEvent -> update.effects.add(OnboardingResult(OnboardingStatuses.CANCELED, OnboardingLink.NONE))
        }
    }
}
