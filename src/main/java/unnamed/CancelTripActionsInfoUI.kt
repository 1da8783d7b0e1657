/*
 * Parcelable data for one trip: its id, title, order info and list of cancel actions.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import unnamed.CancelTripAction

@Parcelize
data class CancelTripActionsInfoUI(
    val tripId: Long,
    val title: String,
    val orderInfo: TripOrderInfoUI,
    val actions: ArrayList<CancelTripAction>,
) : Parcelable
