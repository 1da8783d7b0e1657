package unnamed

/** A map's zoom and its bounds, as HttpCoroutine's body 1 prints them (zoom, max, min). */
class ZoomRange(@JvmField val zoom: Float, @JvmField val max: Float, @JvmField val min: Float)

/** The receiver of HttpCoroutine's body 1: the zoom range it shows. */
class ZoomContext(@JvmField val range: ZoomRange)
