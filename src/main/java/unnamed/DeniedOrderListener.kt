package unnamed

import androidx.fragment.app.Fragment

/**
 * The denied-order panel's listener (SuspendActionContinuation 18: the order panel shows it with
 * this): the call-center button's number opens the dialler over [fragment]'s activity.
 */
class DeniedOrderListener(private val fragment: Fragment) {
    fun onCallCenterClick(number: String) {
        fragment.activity?.let { DeepLinkNavigator.dial(it, number) }
    }
}
