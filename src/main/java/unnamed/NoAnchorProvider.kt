package unnamed

/** RoutePointView's pre-layout-changes hook until a caller sets one (kinds 0 and 1): does nothing. */
class NoAnchorProvider(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = null
}
