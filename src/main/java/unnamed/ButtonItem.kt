package unnamed

/** A footer button of the cancel-reasons screen (buttonsAdapter): its text and the code it sends. */
sealed class ButtonItem(val text: String, val code: String)

class AccentButtonItem(text: String, code: String) : ButtonItem(text, code)

class DefaultButtonItem(text: String, code: String) : ButtonItem(text, code)
