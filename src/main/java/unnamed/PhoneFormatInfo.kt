package unnamed

/** A country's phone number format as the phone field and the phone step match numbers to it. */
interface PhoneFormatInfo {
    /** The digits a number in this format starts with. */
    fun prefix(): String?

    /** "local" or "international". */
    fun kind(): String?

    /** The regular expression a number in this format is rewritten with (PhoneEditText), if any. */
    fun pattern(): String?

    /** The replacement for [pattern]. */
    fun replacement(): String?
}
