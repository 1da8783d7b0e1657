package unnamed

import android.content.Intent
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.trip.TripActivity

/**
 * The trip screen's answer to the cancel panel's header offer (SwitchClickListener 8, after the
 * panel hides; inferred from the offers SearchWaitViewModel builds): speed-up shows its services
 * dialog, "specify" opens the trip's editing with its id, and waiting more needs nothing else.
 */
class DelayedCall(
    private val activity: TripActivity,
    private val type: OfferType?,
    private val extra: Any?,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (type) {
            OfferType.IncreasePrice -> activity.showServicesDialog(extra as ServicesDialog?)
            OfferType.AddDestinationPoint -> (extra as Long?)?.let { tripId ->
                activity.startActivity(Intent(activity, EditTripActivity::class.java).putExtra("extraTripId", tripId))
            }
            else -> Unit
        }
    }
}
