/*
 * A UiEvent carrying the text of a snackbar message to show.
 */
package unnamed

data class ShowSnack(val message: String) : UiEvent
