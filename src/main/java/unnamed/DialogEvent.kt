package unnamed

/** A dialog's analytics name with the section (button or choice) it stands for; the dialog events extend it. */
open class DialogEvent(@JvmField val dialog: String, @JvmField val section: String)
