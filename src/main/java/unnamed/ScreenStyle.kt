package unnamed

/** A screen's style id (6: the full-screen image viewers, 5: support); no caller reads it yet. */
class ScreenStyle(@JvmField val id: Int)
