/*
 * Runs one of two edit-trip actions on the activity: kind 0 opens a date and time dialog seeded
 * from the current order, and any other kind shows a price-details panel with a Save button. Both
 * read the order through the activity's view model and attach listeners bound to this activity.
 */
package unnamed

import android.os.Bundle
import com.pyaterochka.client.R
import com.priravik.priravik.feature.edittrip.EditTripActivity
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import com.priravik.priravik.feature.order.price_details.PriceDetailsPanel
import java.util.Date
import java.util.TimeZone

suspend fun EditTripActivity.runEditTripAction(kind: Int) {
	if (kind == 0) {
		// The time action and its analytics event run only while the time button is enabled.
		if (binding.orderActions.timeButton.isEnabled) {
			getAnalytics().run {
				tracker.track(AnalyticsEvent(4, "bTime", mapOf("screen" to "EditTripActivity", "uid" to uidSource.get(orderId))))
			}
			getViewModel().run {
				val listener = EditTripDialog(this@runEditTripAction)
				val orderStatus = getOrderStatus()
				val orderInfo = orderState.info
				val date: Date? = if (orderStatus != null) {
					val tripDate = orderStatus.getTripDate()
					val timeZone = orderInfo?.timeZone
					if (tripDate != null && !tripDate.isBlank()) {
						// The trip date is parsed in the order's time zone when one is set; a
						// missing status, a blank date or a parse failure leaves the dialog date
						// null.
						runCatching {
							val format = DateFormats.serverFormat
							if (timeZone != null) {
								format.timeZone = TimeZone.getTimeZone(timeZone)
							}
							format.parse(tripDate)
						}.getOrNull()
					}
					else null
				}
				else null
				// The last argument is the mask of arguments left at their defaults
				TripDialogs
					.createDialog(
						listener,
						null,
						date,
						orderInfo?.timeZone, orderRepository.getOrder().details?.dateLimit, orderInfo?.timeOffset,
						null,
						8064,
					).show(this@runEditTripAction.supportFragmentManager, "ACTIVITY_DIALOG_TAG")
			}
		}
	}
	else {
		getViewModel().run {
			val listener = SaveListener(this@runEditTripAction)
			var text = this@runEditTripAction.getStringManager().getStringById(R.string.Save)
			var panel: PriceDetailsPanel? = null
			getOrderStatus()?.let { orderStatus ->
				val priceDetails = priceDetailsStore.get()?.takeIf { it.orderId == orderStatus.getId() }
				if (priceDetails != null && priceDetails.items.isNotEmpty()) {
					panel = PriceDetailsPanel().apply {
						adapter = listener
						arguments = Bundle().apply {
							putString("extraPriceButtonName", text)
							putString("extraUid", null)
						}
					}
				}
			}
			panel?.let {
				val supportFragmentManager = this@runEditTripAction.supportFragmentManager
				val backStackId = supportFragmentManager.beginTransaction()
				// Adds the panel without a container and commits allowing state loss
				backStackId.add(it, "price_details")
				backStackId.commitAllowingStateLoss()
			}
		}
	}
}

/*
 * the price-details branch's names. The edited trip's price (EditTripViewModel.priceInfo, which
 * EditTripCallback 1 shows on the price button) is its price details: they belong to the trip being edited
 * (orderId) and their rows are the price's items. SaveListener is the panel's host: its loader is the
 * screen's progress, its toast a toast.
 */
class PricedTrip(val orderId: Long?, val items: List<Any?>)

class PriceDetailsStore(private val viewModel: EditTripViewModel) {
	fun get(): PricedTrip? = (viewModel.priceInfo.value as? PriceInfo)?.let { PricedTrip(viewModel.getOrderStatus()?.id, it.items) }
}

val EditTripViewModel.priceDetailsStore: PriceDetailsStore get() = PriceDetailsStore(this)

private fun OrderStatus.getId(): Long? = id

class SaveListener(private val activity: EditTripActivity) : PriceDetailsAdapter {
	override fun showLoader() = activity.showProgress(true)

	override fun showToast(message: String) = android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_SHORT).show()
}

/** What EditTripCallback launches on the activity: runEditTripAction(kind) (0 the time dialog, else the price details). */
class EditTripCoroutine2(
	val activity: EditTripActivity,
	completion: kotlin.coroutines.Continuation<*>?,
	val kind: Int,
) : Function2<Any?, Any?, Any?> {
	private val action: suspend () -> Unit = { activity.runEditTripAction(kind) }

	@Suppress("UNCHECKED_CAST")
	override fun invoke(scope: Any?, completion: Any?): Any? =
		action.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Unit>)
}
