/*
 * Pairs a parameter name with an integer priority as an immutable value.
 */
package unnamed

data class SystemParameterSource(
    val name: String,
    val priority: Int
)
