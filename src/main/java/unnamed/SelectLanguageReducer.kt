/*
 * Turns each screen message into a new SelectLanguageState and adds commands and effects to the
 * shared StateUpdate. Bootstrap and a click queue commands that SelectLanguageHandler answers with
 * LanguagesLoaded, LanguageApplied or LanguageFailed. The reducer turns those answers into state
 * that is no longer loading, plus an effect for the screen.
 */
package unnamed

import com.priravik.tea.Reducer
import com.priravik.tea.StateUpdate

/**
 * The language screen's reducer: loads the languages, applies a tapped language other than the
 * current one and then returns it; back leaves without a change. One request at a time.
 */
class SelectLanguageReducer : Reducer {

    /**
     * Any state other than a SelectLanguageState fails this cast.
     */
    override fun reduce(update: StateUpdate, message: Any) {
        val state = update.state as SelectLanguageState
        when (message) {
            is IntentBootstrap -> {
                // The state is marked loading at the same time as the load command is queued, so
                // the click guard sees a request in flight.
                update.state = loading(state)
                update.commands.add(LanguageCommand.LoadLanguages)
            }

            is LanguagesLoaded -> update.state = SelectLanguageState(
                StateValue(StateValue.LOADED, message.languages),
                StateValue(StateValue.LOADED, message.selectedIndex),
                StateValue(StateValue.LOADED, false),
            )

            is LanguageClickEvent -> {
                // A tap on the already selected language does nothing, and so does any tap while a
                // load or apply is running; for example, a second tap before LanguageApplied
                // arrives changes nothing.
                if (message.selectedLanguage == message.previousSelectedLanguage || isLoading(state)) return
                // If the languages hold no list yet, indexOf below gives -1.
                val languages = state.languages.value as? List<*> ?: emptyList<Any>()
                // The tapped row shows as selected at once, with loading set, before the apply
                // answers.
                update.state = SelectLanguageState.copy(
                    state, null, StateValue(StateValue.LOADED, languages.indexOf(message.selectedLanguage)),
                    StateValue(StateValue.LOADING, true), 1,
                )
                update.commands.add(LanguageCommand.ApplyLanguage(message.selectedLanguage))
            }

            is LanguageApplied -> {
                // Clearing loading lets the next tap pass the click guard.
                update.state = SelectLanguageState.copy(state, null, null, StateValue(StateValue.LOADED, false), 3)
                update.effects.add(LanguageSelected(message.language))
            }

            is LanguageFailed -> {
                // A failure also clears loading, so the user can tap again.
                update.state = SelectLanguageState.copy(state, null, null, StateValue(StateValue.LOADED, false), 3)
                update.effects.add(ShowLanguageError(message.error))
            }

            is ScreenActionDispatcher -> update.effects.add(ShowLanguageMessage(message.activity, message.news))
            is BackPressedMessage -> update.effects.add(NavigateNext)
        }
    }

    /**
     * Only an explicit true counts; a null value reads as not loading.
     */
    private fun isLoading(state: SelectLanguageState) = state.isLoading.value == true

    private fun loading(state: SelectLanguageState) =
        SelectLanguageState.copy(state, null, null, StateValue(StateValue.LOADING, true), 3)
}
