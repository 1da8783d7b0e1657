package unnamed

/** A dialog button's action: runs [action] (kind 12: the splash's VPN warning, continue). */
class DialogActionWrapper(private val action: () -> Any?, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = action()
}
