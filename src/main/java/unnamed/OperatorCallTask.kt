package unnamed

import androidx.fragment.app.Fragment
import kotlin.coroutines.Continuation

/**
 * The "call" button of the no-network snackbar (ActionLambda 16 on the order panel, 25 on the
 * order-service screen): dials the operator's number.
 */
class OperatorCallTask(
    val fragment: Fragment,
    val phone: StringHolder,
    completion: Continuation<*>?,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(view: Any?) {
        ContactLauncher.open(fragment.requireContext(), phone.value)
    }
}
