/*
 * A UI effect that carries only a message string.
 */
package unnamed

data class ShowSnack(val message: String): UiEffect
