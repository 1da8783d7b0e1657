/*
 * Tracking event for a banner click, carrying its optional url and image.
 */
package unnamed

data class TrackBannerClick(val url: String?, val image: String?) : TrackingEvent
