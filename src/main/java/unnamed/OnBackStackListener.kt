package unnamed

import androidx.fragment.app.FragmentManager
import com.priravik.priravik.feature.payments.account.PaymentAccountActivity

/** When the fragment back stack empties, the payment account screen shows the method's details again. */
class OnBackStackListener(private val activity: PaymentAccountActivity) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        if (activity.supportFragmentManager.backStackEntryCount == 0 &&
            activity.supportFragmentManager.findFragmentByTag("fragmentDetails") == null
        ) {
            activity.showDetailsFragment()
        }
    }
}
