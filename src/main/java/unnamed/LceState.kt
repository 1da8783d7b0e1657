/*
 * Pairs an optional value with a status; by default there is no value and the status is Idle.
 */
package unnamed

data class LceState<out T>(val value: T? = null, val status: LceStatus = LceStatus.Idle) {
    override fun toString(): String = "LCE(value=$value, status=$status)"
}
