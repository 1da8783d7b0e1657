package unnamed

/**
 * A profile screen's dialog button (DispatchingFunction 11: the message dialog's "Understood").
 * Inferred: kind 2 closes the dialog the fragment shows under FRAGMENT_DIALOG_TAG; no other kind is built.
 */
class ProfileAction(private val fragment: ProfileFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        if (kind == 2) fragment.hideDialog()
        return Unit
    }
}
