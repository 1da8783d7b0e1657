package unnamed

/** A group of cancel reasons under one name. */
data class CancelCategory(val name: String, val types: List<CancelType>)

/** One cancel reason: the cancel type id the backend takes, and its text. */
data class CancelType(val id: Int, val name: String)

/** A footer button of the cancel-reasons screen; accent buttons are drawn filled. */
data class CancelButton(val text: String, val code: String, val isAccent: Boolean)
