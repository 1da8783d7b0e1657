package unnamed

/*
 * ActionFunction 10's chat screen: another version than the built ChatFragment, whose
 * DriverChatViewModel takes a DriverChatAction with no plain Clicked; imported in ActionFunction under the name its
 * line uses. Nothing builds kind 10.
 */
interface ClickChatScreen {
    fun getViewModel(): ViewActionHandler
}

interface ViewActionHandler {
    fun onAction(action: ViewAction)
}

/** The chat screen's action kind 10 hands on. */
sealed interface ViewAction {
    object Clicked : ViewAction
}
