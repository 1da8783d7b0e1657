package unnamed

import com.priravik.priravik.feature.edittrip.EditTripActivity
import java.util.Calendar
import java.util.Date

/*
 * The edit-trip time dialog (EditTripCoroutine2 kind 0), written from its call:
 * the trip's time is picked in the session city's time zone. Neither a date limit nor a time offset
 * for edited trips stands anywhere in the tree (no system parameter or setting names one), so the
 * picker gets none (null: its own defaults).
 */

fun EditTripActivity.getViewModel(): EditTripViewModel = editTripViewModel

/** The trip being edited (the presenter's store). */
fun EditTripViewModel.getOrderStatus(): OrderStatus? = presenter.tripStore.trip.value as? OrderStatus

fun OrderStatus.getTripDate(): String? = tripTime

/** The time facts of the edited order: the session city's time zone; no offset stands (null). */
class EditTripOrderInfo(val timeZone: String?, val timeOffset: Int?)

class EditTripOrderState(val info: EditTripOrderInfo?)

val EditTripViewModel.orderState: EditTripOrderState
    get() = EditTripOrderState(EditTripOrderInfo(presenter.sessionHolder.city?.timeZone, null))

/** The order's own details as the dialog reads them: no date limit stands for an edited trip. */
class EditTripOrderDetails(val dateLimit: String?)

class EditTripOrder(val details: EditTripOrderDetails?)

class EditTripOrderSource(private val presenter: TripOrderPresenter) {
    fun getOrder(): EditTripOrder = EditTripOrder(EditTripOrderDetails(null))

    // BackgroundWorkCoroutine 0's reads (the edit-trip load): the stored trip, else the backend's; a favourite's trip.
    suspend fun loadTrip(tripId: Long): Trip? = presenter.tripRepository.getTrip(tripId)

    fun tripFromFavorite(favorite: Template?): Trip? = favorite?.toOrderRequest()
}

val EditTripViewModel.orderRepository: EditTripOrderSource get() = EditTripOrderSource(presenter)

/** The picker the screen opens: ActivityHelpers.createTimePicker, argument for argument (the mask is Kotlin's default-argument mask). */
object TripDialogs {
    @Suppress("UNUSED_PARAMETER")
    fun createDialog(
        listener: OnCancelCallback,
        title: String?,
        date: Date?,
        timeZone: String?,
        dateLimit: String?,
        timeOffset: Int?,
        maxDays: Int?,
        mask: Int,
    ): com.priravik.priravik.ui.fragments.TimePicker =
        ActivityHelpers.createTimePicker(listener, title, date, timeZone, dateLimit, timeOffset, maxDays)
}

/** The picked time becomes the edited trip's (null: now, no time) and the time button shows it. */
class EditTripDialog(val activity: EditTripActivity) : OnCancelCallback {
    override fun onCancel() = Unit

    override fun onTimeSelected(calendar: Calendar, date: Date?) {
        val viewModel = activity.editTripViewModel
        val trip = viewModel.getOrderStatus() ?: return
        val timeZone = viewModel.orderState.info?.timeZone
        val format = DateFormats.serverFormat
        if (timeZone != null) format.timeZone = java.util.TimeZone.getTimeZone(timeZone)
        trip.dateEx = date?.let { format.format(it) }
        viewModel.presenter.tripTimeLiveData.setValue(Pair(AppUtils.formatTripTime(activity, date, timeZone), trip.tripTime))
    }
}
