package unnamed

/** A badge that is a dot alone, without a count. */
object DotState : BadgeState {
    override fun toString(): String = "Dot"
}
