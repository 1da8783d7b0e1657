package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the cancel-reasons screen returns to the trip screen (extra EXTRA_CANCEL_REASON_RESULT):
 * the cancel is confirmed, or the rider chose to speed the search up instead.
 */
sealed interface CancelReasonResult : Parcelable

@Parcelize
object CancelConfirmed : CancelReasonResult

@Parcelize
object SpeedUpSearchSelected : CancelReasonResult
