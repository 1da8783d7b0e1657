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
