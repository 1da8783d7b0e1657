/*
 * Routes clicks on a joint-trip search screen by tag. Tag 0 forwards the click to the from card,
 * tag 3 to the to card, and any tag above 3 to the date card, each through performClick. Tag 1
 * swaps the two route points held in the view model's LiveData. Tag 2 opens the driver app, falls
 * back to a web page, and hides the driver button when both launches fail.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.view.View
import androidx.cardview.widget.CardView
import com.google.android.material.button.MaterialButton
import com.priravik.feature.widget.RoutePointView
import java.util.UUID

class RouteOrdersClickHandler(val owner: SearchJointTripFragment, val tag: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (tag) {
            0 -> with(owner) {
                (binding.vPointA.binding.card as CardView).performClick()
            }
            1 -> with(owner) {
                val points = viewModel.routePoints
                // The swap happens only when there are exactly two points; a null or other-sized
                // list leaves the LiveData as it was. For example, [A, B] becomes a new list [B,
                // A].
                val swapped = (points.value ?: emptyList()).toMutableList()
                if (swapped.size == 2) {
                    val second = swapped[1]
                    swapped[1] = swapped[0]
                    swapped[0] = second
                    // setValue may only run on the main thread, so a call from any other thread
                    // posts the list instead, and it is applied later.
                    if (Looper.getMainLooper().isCurrentThread) {
                        points.value = swapped
                    } else {
                        points.postValue(swapped)
                    }
                }
            }
            2 -> with(owner) {
                // The same id goes into the deep link and into whichever analytics event fires.
                val uid = UUID.randomUUID().hashCode().toString()
                // Try the driver app first, then its web page
                val success = runCatching {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("driverapp://app?action=openintercityorders&udid=$uid")
                    )
                    // On API 30 and later, FLAG_ACTIVITY_REQUIRE_NON_BROWSER makes startActivity
                    // throw when only a browser could open the link, which sends control to the
                    // web fallback below.
                    intent.flags = if (Build.VERSION.SDK_INT >= 30) {
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER
                    } else {
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    startActivity(intent)
                }.isSuccess
                // Each event is tracked only after its startActivity call returned without
                // throwing.
                if (success) {
                    analytics.tracker.track(
                        AnalyticsEvent(4, "bGDriveDriver", mapOf("action" to "app", "udid" to uid))
                    )
                }

                if (success.not()) {
                    val siteSuccess = runCatching {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://driver.example/td")))
                    }.isSuccess
                    if (siteSuccess) {
                        analytics.tracker.track(
                            AnalyticsEvent(4, "bGDriveDriver", mapOf("action" to "site", "udid" to uid))
                        )
                    }

                    // Both launches failed, so the button is removed from the layout.
                    if (siteSuccess.not()) {
                        binding.btnDrive.visibility = View.GONE
                    }
                }
            }
            3 -> with(owner) {
                (binding.vPointB.binding.card as CardView).performClick()
            }
            else -> with(owner) {
                (binding.vPointC.binding.card as CardView).performClick()
            }
        }
    }
}

/* The search screen's cards and driver button under the names this handler reads: A, B, C = from, to, date. */
private val FragmentSearchJointTripBinding.vPointA get() = fromView
private val FragmentSearchJointTripBinding.vPointB get() = toView
private val FragmentSearchJointTripBinding.vPointC get() = dateView
private val FragmentSearchJointTripBinding.btnDrive get() = goToDriverAppButton
private val AddPointViews.card get() = cvRoot
