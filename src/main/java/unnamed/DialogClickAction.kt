package unnamed

/** A dialog button's click (CaptureHandler: kind 0 Cancel, 1 OK): runs the screen's action. */
class DialogClickAction(kind: Int, private val action: (() -> Any?)?) : () -> Any? {
    override fun invoke(): Any? = action?.invoke()
}
