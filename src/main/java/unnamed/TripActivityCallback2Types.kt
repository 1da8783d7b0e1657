package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/*
 * TripActivityCallback2's kinds 8 and 10 (s28/tcp3), their types from their lines (INFERRED); nothing builds these kinds.
 * 8: the rider's web id. 10: the cancel actions of the version the callback reads (CancelTripData2, imported there as
 * CancelTripData: ApiClient2's has another shape) and the panel's arguments they are copied into (CancelActionsArgs:
 * the built CancelTripActionsPanel reads a CancelTripActionsInfoUI of another shape).
 */
interface WebIdProvider { fun webId(): String? }

interface CancelTripData2 {
    val tripId: Long
    val notificationId: String?
    val details: CancelDetailsData
    val items: List<CancelActionData>
}
interface CancelDetailsData {
    val freeDuration: Long?
    val waitingDuration: Long?
    val cancelationReason: String?
    val price: CancelPriceData
}
interface CancelPriceData {
    val amount: String
    val currency: String
}
interface CancelActionData {
    val id: Long
    val type: String?
    val title: String?
    val description: String?
}

@Parcelize
data class CancelActionsArgs(val tripId: Long, val notificationId: String?, val details: CancelTripDetails, val items: List<CancelActionOption>) : Parcelable

@Parcelize
data class CancelTripDetails(val freeDuration: Long?, val waitingDuration: Long?, val cancelationReason: String?, val price: PriceUI) : Parcelable

@Parcelize
data class CancelActionOption(val tripId: Long, val id: Long, val type: String?, val title: String?, val description: String?) : Parcelable
