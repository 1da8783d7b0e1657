package unnamed

import android.os.Bundle
import android.os.Looper
import java.util.Calendar
import java.util.Date
import unnamed.LayoutInflaterUtils
import unnamed.SearchJointTripFragment
import unnamed.TripStatusViewModel
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import unnamed.CoroutineLauncher as FragmentCoroutines
import unnamed.OrderFooterPanelBinding
import com.pyaterochka.client.R
import com.priravik.feature.widget.PriceTextAccentButton
import com.priravik.priravik.feature.order.price_details.PriceDetailsPanel
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.feature.trip.wait_driver_offer.WaitDriverOfferPanel

/**
 * Multi-role callback: [kind] selects which role this instance plays and what [delegate] holds.
 */
class SortCallback : DateTimeListener, SectionCallbacks, OnCancelCallback, EncodedPreferences {
   @JvmField
   val kind: Int

   @JvmField
   var delegate: Any? = null

   constructor(delegate: Any?, kind: Int) {
      this.kind = kind
      this.delegate = delegate
   }

   override fun onOrderButtonClick() {
      val fragment = this.delegate as OrderServiceFragment
      fragment.analytics.trackOrderClick()
      val regionBlocked = fragment.getViewModel().regionBlocked.value
      if (regionBlocked ?: false) {
         fragment.analytics.tracker.track(
            AnalyticsEvent(4, "bBlkRegionBigCall", mapOf("desc" to "0"))
         )
         FragmentCoroutines.launch(fragment, null, null, OrderServiceBlock(fragment, null, 5), 3)
      } else {
         val callRequired = fragment.getViewModel().callRequired.value
         if (callRequired ?: false) {
            fragment.analytics.callRequested = true
            FragmentCoroutines.launch(fragment, null, null, OrderServiceCallBlock(fragment, null, 0), 3)
         } else {
            fragment.analytics.trackLoginShown()
            val launcher = fragment.loginLauncher
            if (launcher != null) {
               val activity = fragment.requireActivity()
               launcher.launch(LoginIntents.create(activity, null, null, null, null, 126))
            }
         }
      }
   }

   override fun onAction(actionId: Int) {
      val panel = this.delegate as WaitDriverOfferPanel
      val analytics = panel.analytics
      val arguments = panel.arguments
      var tripId: Long? = null
      if (arguments != null) {
         tripId = arguments.getLong("extraTripId")
      }

      analytics.disabled = true
      val tracker = analytics.tracker
      var idText: String? = null
      if (tripId != null) {
         idText = tripId.toString()
      }

      val oid = idText ?: ""
      val params = mapOf(
         "oid" to oid,
         "uid" to analytics.uidProvider.getUid(tripId),
         "type" to "ok"
      )
      tracker.track(AnalyticsEvent(4, "bWait", params))
      panel.bottomSheet?.state = 5
   }

   override fun onTimeSelected(calendar: Calendar, date: Date?) {
      LayoutInflaterUtils.log("GDriveSearchTimeGd", null, 6, (this.delegate as SearchJointTripFragment).getTracker().name)
      DateFormats.searchTime.setTimeZone(calendar.getTimeZone())
      val viewModel: TripStatusViewModel = (this.delegate as SearchJointTripFragment).getViewModel()
      val searchTime = viewModel.searchTime
      val account = viewModel.accountState.account
      val pair = Pair(date, if (account != null) account.email else null)
      if (Looper.getMainLooper().isCurrentThread()) {
         searchTime.setValue(pair)
      } else {
         searchTime.postValue(pair)
      }
   }

   /** The picker closed without a time: the search keeps its date. */
   override fun onCancel() {}

   fun storeValue(key: String, value: String) {
      (this.delegate as PreferenceStore).put(KeyCodec.encode(key, false), KeyCodec.encode(value, true))
   }

   override fun getKeys(): Set<*> {
      return StoreViews.keysOf(this.delegate as PreferenceStore).allKeys()
   }

   override fun putStringList(key: String, values: List<String>) {
      val store = this.delegate as PreferenceStore
      val encodedKey = KeyCodec.encode(key, false)
      val encodedValues = values.map { KeyCodec.encode(it, true) }
      store.putList(encodedKey, encodedValues)
   }

   override fun showPriceDetails() {
      val fragment = this.delegate as OrderServiceFragment
      fragment.analytics.trackPriceDetailsClick()
      val details = fragment.getViewModel().priceDetails.value
      if (details != null) {
         val binding = fragment.binding
         val loader = ((binding.third as OrderFooterPanelBinding).priceButton as PriceTextAccentButton).loaderView
         // Details are only shown while the price is not loading and there is something to show.
         val shown = if (loader != null && loader.visibility == 0 || details.items.isEmpty()) null else details
         if (shown != null) {
            val listener = PriceDetailsListener(fragment)
            val buttonName = fragment.getString(R.string.DoOrder)
            val uid = fragment.analytics.uidProvider.currentUid()
            val panel = PriceDetailsPanel()
            panel.listener = listener
            val bundle = Bundle()
            bundle.putString("extraPriceButtonName", buttonName)
            bundle.putString("extraUid", uid)
            panel.arguments = bundle
            panel.show(fragment.childFragmentManager, "price_details")
         }
      }
   }
}

private fun OrderServiceFragment.getViewModel() = viewModel

/*
 * The joint-trip search's time picker (SortTripsActionHandler 1 builds this callback, ICancelableCallback2, as kind 5):
 * the search's names as its body reads them: the screen's tracker; its date with the zone (the search's timeFilter) as
 * the search time, and as the state whose value's second holds the zone kept with the picked time.
 */
private fun SearchJointTripFragment.getTracker() = analytics
private val AppEventTracker.name get() = tracker
private fun SearchJointTripFragment.getViewModel() = viewModel
private val TripStatusViewModel.searchTime get() = timeFilter
private val TripStatusViewModel.accountState get() = timeFilter
private val androidx.lifecycle.LiveData<Pair<Date?, String?>>.account get() = value
private val Pair<Date?, String?>.email get() = second
private fun <T> androidx.lifecycle.LiveData<T>.d(): T? = value
// The price button's binding is the screen's footer panel.
private val FragmentOrderServiceBinding.third get() = footerPanel

/*
 * The price details' names (inferred): the service screen's price details are one PriceDetails, shown as
 * the panel's one row; the panel's order button orders as the screen's own (this callback, kind 0); the
 * uid sent with the panel's events is the order tracker's.
 */
private val PriceDetails.items: List<PriceDetails> get() = listOf(this)
private fun PriceDetailsListener(fragment: OrderServiceFragment): PriceButtonCallbacks = SortCallback(fragment, 0)
private fun BindingProvider.currentUid() = getGuid()

/**
 * SortCallback 0's order tap for a signed-in rider (OrderViewModel.callRequired), as the order panel's
 * (OrderPanelListener2: preOrderAvailable -> OrderPanelCoroutine3 0): kind 0 creates the order with its checks.
 */
class OrderServiceCallBlock(
    private val fragment: OrderServiceFragment,
    completion: kotlin.coroutines.Continuation<*>?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val step: suspend () -> Any? = { if (kind == 0) fragment.viewModel.createOrder(false, false); Unit }
        return step.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Any?>)
    }
}
