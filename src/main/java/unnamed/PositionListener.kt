package unnamed

/** Hears a list position change (ScreenStateHandler 7-9). */
fun interface PositionListener {
    fun onPositionChanged(position: Int)
}
