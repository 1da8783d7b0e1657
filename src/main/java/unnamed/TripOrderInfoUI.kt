package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The driver card of the cancel-actions panel: photo, name, car and the price with its note. */
@Parcelize
data class TripOrderInfoUI(
    val photoUrl: String,
    val name: String,
    val carInfo: String,
    val price: PriceUI,
) : Parcelable
