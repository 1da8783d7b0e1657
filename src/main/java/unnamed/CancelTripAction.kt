package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One action of the driver's cancel-actions panel (a button row of MultiTypeAdapter type 1; its tap
 * comes back to CancelTripPanelCallback as the chosen option, named CancelActionOption there and
 * CancelTripActionUI in CancelTripActionsInfoUI).
 */
@Parcelize
data class CancelTripAction(
    @JvmField val tripId: Long,
    @JvmField val title: String,
    @JvmField val accent: Boolean,
    @JvmField val type: String?,
    @JvmField val code: String?,
) : Parcelable
