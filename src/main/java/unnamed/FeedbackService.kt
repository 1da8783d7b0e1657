package unnamed

/** The trip feedback service (SP id 124) over the network router and host resolver; ApiClient kind 16 sends ratings through it. */
class FeedbackService(val router: LocationSource, val hostResolver: LocationSource)
