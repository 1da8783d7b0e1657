/*
 * An Error type whose default message says the operation is not implemented.
 */
package unnamed

class NotImplementedError(message: String = "An operation is not implemented.") : kotlin.Error(message)
