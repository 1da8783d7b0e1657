/*
 * Pairs a button's label with the handler called when it is clicked.
 */
package unnamed

data class SnackButtonBuilder(val text: String, val onClick: (Any?) -> Unit)
