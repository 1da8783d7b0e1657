/*
 * Event wrapping an Exception, with equality following the exception's equals.
 */
package unnamed

data class ShowError(val error: Exception)
