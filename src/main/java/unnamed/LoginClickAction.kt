package unnamed

/** A click that a screen handles itself (ClickHandler 26: the Kaspro code screen's code field). */
interface LoginClickAction {
    fun invoke()
}
