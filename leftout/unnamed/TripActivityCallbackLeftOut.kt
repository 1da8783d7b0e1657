/*
 * TripActivityCallback's indices that no file constructs (it is built only as 6, by TripClickListener)
 * and whose names exist nowhere in the tree (lead's DECISION 2), moved here verbatim so the rest
 * compiles: the trip screen's panels and dialogs over DialogButtonAction, ClickCallback,
 * ToggleClickCallback, WaitingClickCallback, ProfileClickCallback, ShowMessageCallback,
 * ListDiffCallback, RouteAdapter2, StatusInfo, PropertyFactory, SendMessageJob, DeepLinkNavigator,
 * DescriptorResolver, RideRequest, EditTextPaper and TripActivity members nothing declares (panelTracker, offersAdapter,
 * loadingOverlay, panelFragmentManager, updateButtons, hide*Panel, reviewLauncher ...). In
 * TripActivityCallback these indices reach the `else`. Left out of the build (see the README's list
 * of pending files). (Index 18, the call methods panel, went back in s12; 9 the remaining route,
 * 16 the message dialog, 22 the edit panel, 0 and 1 the add-time dialog and review panel, 23-28 the
 * trip panels, 13 the action result in s19/login; 8 the loading overlay, 17 the action buttons' re-enable, 20 the
 * buttons' visibility in s20/login; 15, the ride request, in s21/loginmisc; 10, the message to the driver, and 5, the offers list, in s23/tac; 2, the driver photo's tap, in s24/log.)
 */
package unnamed

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.priravik.priravik.feature.photo.ViewPhotoActivity
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.feature.trip.call.CallMethodsPanel
import com.priravik.priravik.feature.trip.review.ReviewTripActivity
import com.priravik.priravik.struct.StatusInfo

internal class TripActivityCallbackLeftOut(
    val activity: TripActivity,
    val index: Int
) {
    fun invoke(o: Any?) {
        val host = activity
        when (index) {
            7 -> {
                val pair = o as Pair<*, *>
                val status = pair.first as StatusInfo?
                val booleanValue = pair.second as Boolean
                if (status != null) {
                    // With no status, a fixed fallback action runs instead, and the boolean is
                    // ignored.
                    host.runWhenReady(com.appsflyer.a(status, booleanValue, host))
                } else {
                    host.runWhenReady(TripActivityCallback3(host, 4))
                }
            }

            21 -> {
                val pair = o as Pair<*, *>
                val first = pair.first as String
                val second = pair.second as String
                host.runWhenReady(DispatchLambda(first, host, second, 18))
            }
            else -> Unit
        }
    }
}
