package unnamed

/** Media content of some kind (Image is the one referenced by its URL). */
interface MediaContent
