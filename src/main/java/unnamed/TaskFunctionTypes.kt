package unnamed

/*
 * TaskFunction's kind 18 (back from TaskFunctionLeftOut, s27/sa): the ticket chat's view model takes the screen's
 * intents through onIntent, another name of its handle (rule 1); nothing builds that kind.
 */

/** The ticket chat screen's intents as kind 18 sends them: its appearance, for analytics. */
sealed interface ChatTicketUiIntent {
    object AppearAnalytics : ChatTicketUiIntent
}

/** The screen's intents go where its actions go (handle). */
fun ChatTicketViewModel.onIntent(intent: ChatTicketUiIntent) = handle(intent)
