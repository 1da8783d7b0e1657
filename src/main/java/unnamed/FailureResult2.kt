/*
 * A ResultState wrapping a failure's Exception, printed as Error(error=...).
 */
package unnamed

data class FailureResult2(val error: Exception): ResultState {

    override fun toString(): String = "Error(error=$error)"
}
