package unnamed

import androidx.lifecycle.lifecycleScope
import com.pyaterochka.client.R
import kotlinx.coroutines.launch

/**
 * Fills the sign-in failure dialog (LoginCodeFragment.showSuggestCallLoginDialog, written from its use):
 * the code screen's "can't sign in" texts; with [hasAuthError] (a saved operator redirect) it offers the
 * operator login, whose answer OperatorLoginSuspendLambda 3 handles; else it only closes.
 */
class SuggestLoginListener(private val fragment: LoginCodeFragment, private val hasAuthError: Boolean) : (AlertDialogBuilder2) -> Any? {
    override fun invoke(builder: AlertDialogBuilder2): Any? {
        builder.title(fragment.getString(R.string.CanNotLogin2))
        builder.message(fragment.getString(R.string.TryAnotherAuthType))
        builder.options.cancelable = true
        if (hasAuthError) {
            builder.buttons.negative(fragment.getString(R.string.No)) { }
            builder.buttons.positive(fragment.getString(R.string.Yes)) { fragment.viewLifecycleOwner.lifecycleScope.launch { OperatorLoginSuspendLambda(fragment, 3).run() } }
        } else {
            builder.buttons.positive(fragment.getString(R.string.Good), null)
        }
        return Unit
    }
}
