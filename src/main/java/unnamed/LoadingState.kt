/*
 * Loading indicator state, which toString reports under the name LoadingVisibilityDataset.
 */
package unnamed

data class LoadingState(
    val isVisible: Boolean,
    val text: String? = null,
    val solidColor: Boolean = false,
) {
    override fun toString(): String =
        "LoadingVisibilityDataset(isVisible=$isVisible, text=$text, solidColor=$solidColor)"
}
