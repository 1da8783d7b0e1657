package unnamed

/**
 * The order screens' services-dialog listener's state callbacks (TextFormatter implements both,
 * empty): the dialog's state and its dismissal, by id.
 */
interface StateListener {
    fun onStateChanged(state: Int)

    fun onDismissed(state: Int)
}

/** A default dialog action: TextFormatter.showAlertDialog's dismiss action (kind 29) does nothing (inferred). */
class DefaultSupplier(@JvmField val kind: Int) : () -> Unit {
    override fun invoke() {}
}
