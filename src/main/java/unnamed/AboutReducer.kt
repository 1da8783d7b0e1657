package unnamed

import com.priravik.tea.Reducer
import com.priravik.tea.StateUpdate

/**
 * The about screen's reducer: loads the about page once, keeps its parts, and switches between the
 * about and copyright pages. Back from the copyright page returns to the about page; back from the
 * about page closes the screen.
 */
class AboutReducer : Reducer {

    override fun reduce(update: StateUpdate, message: Any) {
        val state = update.state as AboutScreenState
        when (message) {
            is AboutLoadAction -> {
                update.effects.add(AboutNews.ShowPage(state.mode))
                if (state.text.value == null) update.commands.add(AboutCommand.LoadAbout)
                if (state.version.isEmpty()) update.commands.add(AboutCommand.LoadVersion)
            }

            is GetAboutTextFinished -> update.state = state.copy(text = PageContent(message.aboutText))
            is GetTitleFinished -> update.state = state.copy(title = message.title)
            is GetLinksFinished -> update.state = state.copy(links = message.links)
            is VersionLoaded -> update.state = state.copy(version = message.text)
            is LegalInfoFinished -> update.state = state.copy(legalInfo = message.legalInfo)
            is GetLinksCaughtError -> update.effects.add(AboutNews.ShowError(message.error))
            is GetLegalInfoCaughtError -> update.effects.add(AboutNews.ShowError(message.error))

            is AboutClick -> show(update, state, AboutMode.ABOUT)
            is CopyrightClick -> show(update, state, AboutMode.COPYRIGHT)

            is BackClick ->
                if (state.mode == AboutMode.COPYRIGHT) show(update, state, AboutMode.ABOUT)
                else update.effects.add(AboutNews.Close)

            is AboutNavigationAction -> update.effects.add(AboutNews.Navigate(message.action))
        }
    }

    private fun show(update: StateUpdate, state: AboutScreenState, mode: AboutMode) {
        if (state.mode == mode) return
        update.state = state.copy(mode = mode)
        update.effects.add(AboutNews.ShowPage(mode))
    }
}
