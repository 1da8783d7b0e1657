/*
 * Groups an option's disable text, default and current visibility, and params.
 */
package unnamed

data class OptionVisibleParams(
    val disableDescription: String?,
    val defaultVisibleType: VisibilityState?,
    val visibleType: VisibilityState?,
    val params: Params?
)
