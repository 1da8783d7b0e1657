package unnamed

/** Click callback of a TextAccentButton: actionId is the index of the section clicked. */
fun interface SectionCallbacks {
    fun onAction(actionId: Int)
}
