package unnamed

/** A dialog's analytics name with the section (button or choice) it stands for; the dialog events extend it. */
open class DialogEvent(@JvmField val dialog: String, @JvmField val section: String) {
    companion object {
        /** the trips tab's payment dialog shown (TripsCallback 2; its name inferred: payment_inactive). */
        @JvmField
        val SHOWN: DialogEvent = object : DialogEventBase("shown", 21) {}
    }
}
