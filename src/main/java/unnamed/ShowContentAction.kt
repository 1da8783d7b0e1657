/*
 * Banner state that shows the given content, printed as Show.
 */
package unnamed

data class ShowContentAction(
    val content: BannerData,
) : ActiveOrderBannerState {
    override fun toString(): String = "Show(content=$content)"
}
