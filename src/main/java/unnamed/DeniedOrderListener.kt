package unnamed

import androidx.fragment.app.Fragment
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import java.util.Calendar
import java.util.Date

/**
 * The denied-order panel's listener (SuspendActionContinuation 18: the order panel shows it with
 * this): the call-center button's number opens the dialler over [fragment]'s activity. It is the
 * service screen's time picker listener too (OrderServiceCoroutine 4): the picked time goes into the
 * screen's order (SideEffectSuspendLambda 9), tracked as the order panel's picker is (OrderPanelListener2).
 */
class DeniedOrderListener(private val fragment: Fragment) : OnCancelCallback {
    fun onCallCenterClick(number: String) {
        fragment.activity?.let { DeepLinkNavigator.dial(it, number) }
    }

    override fun onTimeSelected(calendar: Calendar, date: Date?) {
        val screen = fragment as OrderServiceFragment
        screen.orderTracker.trackDateChanged(date)
        CoroutineLauncher.launch(screen, null, null, SideEffectSuspendLambda(screen, calendar, date, null, 9), 3)
    }

    override fun onCancel() {
        (fragment as OrderServiceFragment).orderTracker.trackPanelClosed()
    }
}
