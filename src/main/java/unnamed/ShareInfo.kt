package unnamed

/** A joint trip's share link (JointTripInfoAction 6 shares it). */
class ShareInfo(val link: String)
