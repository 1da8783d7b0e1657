package unnamed

/** Told when a panel or dialog closes, with or without a choice (SendCodeTypeListPanel and other panels). */
fun interface DismissListener {
    fun onDismiss()
}
