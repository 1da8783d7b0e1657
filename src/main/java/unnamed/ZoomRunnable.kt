package unnamed

/** Starts zooming the map in (direction 0) or out (any other) until the handler is stopped. */
class ZoomRunnable(private val handler: ZoomHandler, private val direction: Int) : Runnable {
    override fun run() {
        if (direction == 0) handler.startZoomIn() else handler.startZoomOut()
    }
}
