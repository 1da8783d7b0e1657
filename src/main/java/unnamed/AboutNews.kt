package unnamed

/** One-off events for AboutActivity.handleNews. */
sealed interface AboutNews {
    /** Show the page of mode in the screen's fragment container. */
    data class ShowPage(val mode: AboutMode) : AboutNews

    data class Navigate(val action: Any) : AboutNews

    data class ShowError(val error: Exception) : AboutNews

    object Close : AboutNews
}

/** Commands the about reducer gives the handlers. */
sealed interface AboutCommand {
    object LoadAbout : AboutCommand
    object LoadVersion : AboutCommand
}
