/*
 * Pairs an input field item with an optional list of its input checks.
 */
package unnamed

data class InputFieldDataset(
    @JvmField
    val item: InputFieldItem,
    val inputChecks: List<Any>?
)
