/*
 * Routes order panel events to the OrderPanelFragment: each handler first records an analytics
 * event, then acts on the current LiveData values of the fragment's view model. A date change
 * starts a coroutine through CoroutineLauncher. The order button checks, in order, the
 * blocked-region flag, then pre-order availability, and otherwise asks for login. Price details
 * open a sheet, and closing the panel is only tracked. The class keeps no state of its own beyond
 * the fragment reference.
 */
package unnamed

import android.os.Bundle
import com.pyaterochka.client.R
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.order.price_details.PriceDetailsPanel
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch

class OrderPanelListener2(val fragment: OrderPanelFragment) :
        DateTimeListener,
        OnCancelCallback {

    override fun onTimeSelected(value: Calendar, calendarDate: Date?) {
        fragment.analytics.trackDateChanged(calendarDate)
        // The chosen Calendar and its Date travel inside the lambda, so the coroutine acts on the
        // values from this moment, not on later picks.
        CoroutineLauncher.launch(fragment, null, null, SideEffectSuspendLambda(fragment, value, calendarDate, null, 7), 3)
    }

    override fun onOrderButtonClick() {
        val fragmentHandle = fragment
        fragmentHandle.analytics.trackOrderClick()
        // Compared with true, so a null LiveData value counts as false and falls through to the
        // next check.
        val canOrderNow = fragmentHandle.viewModel.regionBlocked.d() == true
        if (canOrderNow) {
            fragmentHandle.analytics.tracker.track(AnalyticsEvent(4, "bBlkRegionBigCall", mapOf("desc" to "0")))
            // Returning here means a blocked region wins over pre-order and login, even when
            // pre-order is also available.
            CoroutineLauncher.launch(fragmentHandle, null, null, SuspendActionContinuation(fragmentHandle, BlockedRegionAction, null, 18), 3)
            return
        }
        val isPreOrderAvailable = fragmentHandle.viewModel.preOrderAvailable.d() == true
        if (isPreOrderAvailable) {
            // The flag is set on analytics before the coroutine starts, so anything the coroutine
            // tracks can already read it.
            fragmentHandle.analytics.preOrderRequested = true
            fragmentHandle.launch(block = OrderPanelCoroutine3(fragmentHandle, null, 0))
            return
        }
        fragmentHandle.analytics.trackLoginRequired()
        val launcher = fragmentHandle.addressResultLauncher
        // With no result launcher registered, the click ends after tracking the login requirement
        // and nothing opens.
        if (launcher != null) {
            val extras = LoginIntents.create(fragmentHandle.requireActivity(), null, null, null, null, 126)
            launcher.launch(extras)
        }
    }

    override fun showPriceDetails() {
        val fragment = this.fragment
        fragment.analytics.trackPriceDetailsClick()
        val orderViewModel = fragment.viewModel
        // With no price details loaded yet, the click is tracked but no sheet opens.
        val price = orderViewModel.priceDetails.d() ?: return
        val overlay = fragment.binding.panelLayout.overlayView
        // Visibility 0 is View.VISIBLE, so the sheet is skipped while the button's loader view is
        // showing, or when there are no items to list.
        val isZone = overlay != null && overlay.visibility == 0
        if (isZone || price.items.isEmpty()) {
            return
        }
        // The sheet's adapter receives a fresh OrderPanelListener for this fragment, set before
        // the sheet is shown.
        val listener = OrderPanelListener(fragment)
        val orderButtonText = fragment.getString(R.string.DoOrder)
        val uid = fragment.analytics.userId()
        val sheet = PriceDetailsPanel()
        // the sheet shows its rows from the view model it shares with this panel (PriceDetailsViewModel).
        androidx.lifecycle.ViewModelProvider(fragment)[PriceDetailsViewModel::class.java].details.set(price.items.filterIsInstance<ShareOption>().map { PriceDetails(it.value, it.title) })
        sheet.adapter = listener
        val extras = Bundle()
        // The order button label and user id reach the sheet as arguments, so they are read when
        // the sheet is created, not updated afterwards.
        extras.putString("extraPriceButtonName", orderButtonText)
        extras.putString("extraUid", uid)
        sheet.setArguments(extras)
        val manager = fragment.getChildFragmentManager()
        // Shown with the child fragment manager, so the sheet is tied to this fragment's
        // lifecycle; "price_details" is its tag.
        sheet.show(manager, "price_details")
    }

    override fun onCancel() {
        this.fragment.analytics.trackPanelClosed()
    }
}

/** The price button and its loader, as SortCallback reads them on the service screen. */
private val FragmentOrderPanelBinding.panelLayout get() = bOrder
private val com.priravik.feature.widget.PriceTextAccentButton.overlayView: android.view.View? get() = loaderView

/** The order panel's view model under the name these listeners read (OrderPanelFragment.viewModel()). */
private val OrderPanelFragment.viewModel get() = orderViewModel
/**
 * Reads the current value without observing; it returns null until a value has been set.
 */
private fun <T> androidx.lifecycle.LiveData<T>.d(): T? = value
