package unnamed

/**
 * The calculation warning button: its [text], and the [title] and [content] of the details page
 * that a click opens. All three empty means no warning.
 */
data class ActionButtonState(val text: String, val title: String, val content: String) {
    // OrderPanelObserver (as ActionButtonInfo) reads the text as the button's main text.
    val mainButtonText: String get() = text
}
