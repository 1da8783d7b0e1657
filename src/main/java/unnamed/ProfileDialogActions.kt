package unnamed

import androidx.lifecycle.lifecycleScope

/**
 * The profile dialogs' buttons: the deletion question's (ProfileFragmentCallback 15) 3 Yes, 4 No; the support
 * request's (14) 5 Close, 6 Write to chat: MultiCaseContinuation 2 opens the support screen, or a personal-data ticket without live chat. The dialogs close themselves.
 */
class DialogActionListener(private val fragment: ProfileFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        if (kind == 6) CoroutineLauncher.launch(fragment.lifecycleScope, null, null, MultiCaseContinuation(fragment, null, 2), 3)
        return Unit
    }
}

/** The birthday warning's "Specify" (ProfileFragmentCallback 12, kind 0): the birth date row is tapped, opening its picker. */
class ProfileActionCallback(private val fragment: ProfileFragment, private val value: Any?, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(view: Any?) = ProfileFragment.postIfEnabled(fragment.binding.birthdayRow)
}

/**
 * Why deleting the profile asks once more (ProfileFragmentCallback 8): [code] is the dialog's
 * name in the wNotification event, the project's own dialog names (DialogEventBase 8 and 7).
 */
sealed class DeleteProfileReason(val code: String)

/** Money is left on the balance: the money-check dialog. */
object PositiveBalanceReason : DeleteProfileReason("delete_account_money_check")

/** Nothing is left on the balance: the second confirmation. */
object NeutralBalanceReason : DeleteProfileReason("delete_account_confirm")

/** A profile sheet closed (IdentityCardStep's, kind 2): the keyboard its text field opened goes (inferred). */
class DismissAction(private val fragment: ProfileFragment, private val value: Any?, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(dialog: Any?) = fragment.hideKeyboard()
}
