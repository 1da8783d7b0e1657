package unnamed

/**
 * RoutePointView's pre-layout-changes hook until a caller sets one (kinds 0 and 1): does nothing.
 * Kind 8: the VoIP call service's handler (VoIpCallServiceBase), on the main looper.
 */
class NoAnchorProvider(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = if (kind == 8) android.os.Handler(android.os.Looper.getMainLooper()) else null
}
