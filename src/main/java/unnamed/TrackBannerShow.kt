/*
 * A tracking event for a shown banner, with its url and an optional image.
 */
package unnamed

data class TrackBannerShow(
    val url: String,
    val image: String?
) : TrackingEvent
