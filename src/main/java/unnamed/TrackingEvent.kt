package unnamed

/** A banner tracking event: TrackBannerShow, TrackBannerClick. */
interface TrackingEvent
