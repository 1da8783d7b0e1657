package unnamed

import android.content.Intent
import android.view.View
import com.priravik.priravik.feature.feedback.bindtrip.BindTripActivity
import com.priravik.priravik.feature.ticket.TicketActivity

/**
 * TicketActivity's clicks: kind 1 (the bind-ride button) opens the ride list for a result through
 * the screen's resultLauncher, as the support chat's OpenBindTrip does; any other kind (the
 * toolbar's navigation icon) goes back.
 */
class TicketClickListener(private val activity: TicketActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 1) {
            activity.resultLauncher.launch(Intent(activity, BindTripActivity::class.java))
        } else {
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }
}
