package unnamed

/** A country's phone number format as the phone field and the phone step match numbers to it. */
interface PhoneFormatInfo {
    /** The digits a number in this format starts with. */
    fun prefix(): String?

    /** "local" or "international". */
    fun kind(): String?
}
