/*
 * Reacts to navigation destination changes for one of two activities, chosen by kind. Kind 0 shows
 * or hides the wallet screen's logo. Any other kind publishes the current support section to the
 * support activity's destination flow.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.pyaterochka.client.R
import com.priravik.feature.support.SupportActivity
import com.priravik.priravik.feature.kaspro.CreateKasproWalletActivity
import kotlinx.coroutines.flow.update

class NavigationListener(
    val activity: AppCompatActivity,
    val kind: Int
) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        when (kind) {
            0 -> {
                // This cast throws ClassCastException if kind 0 is paired with any other activity.
                val walletActivity = activity as CreateKasproWalletActivity
                // Any other destination leaves the logo's visibility as it was.
                when (destination.id) {
                    R.id.personalInfo -> walletActivity.binding.logo.visibility = View.GONE
                    R.id.confirmCode -> walletActivity.binding.logo.visibility = View.VISIBLE
                }
            }
            else -> {
                val supportActivity = activity as SupportActivity
                val parent = destination.parent
                // Destinations nested in the live chat or ticket graphs are reported by their graph
                val supportDestination: SupportDestination? = if (parent != null && parent.id == R.id.livechat) {
                    LiveChatDestination
                } else if (parent != null && parent.id == R.id.ticket) {
                    // A missing ticket id argument becomes -1.
                    TicketDestination(arguments?.getLong("TICKET_ID_ARG") ?: -1L)
                } else {
                    // Top-level destinations other than the ticket list and support home map to
                    // null. The null is still published, which clears the previous section.
                    when (destination.id) {
                        R.id.fragment_ticket_list -> TicketListDestination
                        R.id.fragment_support -> SupportHomeDestination
                        else -> null
                    }
                }
                supportActivity.supportDestinationProvider.destination.update { supportDestination }
            }
        }
    }
}
