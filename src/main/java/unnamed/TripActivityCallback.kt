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

/**
 * Observer callbacks of [TripActivity]; [index] selects which one runs.
 */
class TripActivityCallback(
    val activity: TripActivity,
    val index: Int
) : Function1<Any?, Unit> {
    /**
     * Each index expects its own payload type and casts o without checking, so a mismatched
     * payload throws ClassCastException. Any other index (those in TripActivityCallbackLeftOut.kt too) falls to the last branch.
     */
    override fun invoke(o: Any?) {
        val host = activity
        when (index) {

            3 -> {
                val builder = o as SnackDatasetBuilder
                builder.message = host.stringManager.getString(com.pyaterochka.client.R.string.ProgramErrorMsg)
            }

            4 -> {
                val builder = o as SnackDatasetBuilder
                builder.message = host.stringManager.getString(com.pyaterochka.client.R.string.ProgramErrorMsg)
            }

            6 -> {
                val error = o as Throwable
                val binding = host.binding
                // 0 is View.VISIBLE and 4 is View.INVISIBLE. The loading view keeps its layout
                // space while the retry button shows. The throwable itself is not used.
                binding.retryButton.visibility = 0
                val tripBinding = host.binding
                tripBinding.loadingView.visibility = 4
            }

            9 -> {
                val pair = o as Pair<*, *>
                val intValue = (pair.first as Number).toInt()
                val doubleValue = (pair.second as Number).toDouble()
                // The info shows only with a non-zero first value and a second value of at least
                // 0.01f. For example, (0, 5.0) and (12, 0.005) hide it, while (12, 3.4) shows it.
                if (intValue != 0 && !(doubleValue < 0.01f)) {
                    val binding = host.binding
                    binding.remainingRouteInfo.visibility = 0
                    val tripBinding = host.binding
                    tripBinding.remainingRouteInfo.text = host.stringManager.getFormattedString(
                        com.pyaterochka.client.R.string.RemainingRouteInfo,
                        PropertyFactory.formatTime(intValue, host),
                        doubleValue
                    )
                } else {
                    val binding = host.binding
                    // 8 is View.GONE, so the hidden info takes no layout space.
                    binding.remainingRouteInfo.visibility = 8
                }
            }

            11 -> {
                val builder = o as SnackDatasetBuilder
                builder.message = host.stringManager.getString(com.pyaterochka.client.R.string.ProgramErrorMsg)
            }

            12 -> {
                val builder = o as SnackDatasetBuilder
                builder.message = host.stringManager.getString(com.pyaterochka.client.R.string.ProgramErrorMsg)
            }

            14 -> {
                val pair = o as Pair<*, *>
                val photoUrl = pair.first as String
                val title = pair.second as String?
                val binding = host.binding
                val pairs = arrayOfNulls<android.util.Pair<View, String>>(1)
                val photoView = binding.driverPhoto
                // The view gets the same transition name that is passed in the pair. A
                // shared-element transition only animates when the started activity marks a view
                // with this same name.
                photoView.transitionName = "view_photo_view_transition"
                pairs[0] = android.util.Pair.create(
                    photoView,
                    "view_photo_view_transition"
                )
                val options =
                    ActivityOptions.makeSceneTransitionAnimation(host, *pairs)
                val intent = Intent(host, ViewPhotoActivity::class.java)
                intent.putExtra("extra_photo_source_url", photoUrl)
                // The title may be null; the extra is put either way.
                intent.putExtra("extra_title", title)
                host.startActivity(intent, options?.toBundle())
            }

            16 -> {
                val message = o as String?
                ColorUtils.showDialog(
                    host,
                    TextFormatter.createMessageDialog(
                        host,
                        message ?: host.stringManager.getString(com.pyaterochka.client.R.string.ProgramErrorMsg),
                        null,
                        6
                    ),
                    "ACTIVITY_DIALOG_TAG"
                )
            }

            18 -> {
                val values = o as ValueTriple
                val rideId = (values.first as Number).toLong()
                val forFeedback = values.second as Boolean
                val sos = values.third as Boolean
                val place =
                    if (forFeedback) "feedback" else if (sos) "sos" else "driver"
                val panel = CallMethodsPanel()
                // The activity is set as the callback so that the panel's choices come back to it.
                panel.callback = host
                val bundle = Bundle()
                bundle.putLong("ride_id", rideId)
                bundle.putString("call_methods_fragment_place", place)
                bundle.putBoolean("call_methods_fragment_for_feedback", forFeedback)
                bundle.putBoolean("call_methods_fragment_add_ticket", false)
                panel.arguments = bundle
                host.showPanel(host.panelFragmentManager(), panel, "call_methods")
            }

            19 -> {
                val unit: Unit = o as Unit
                val binding = host.binding
                // The retry click is replayed only while the retry button is visible (0 is
                // View.VISIBLE), which is the state that index 6 sets.
                if (binding.retryButton.visibility == 0) {
                    val tripBinding = host.binding
                    tripBinding.retryButton.callOnClick()
                }
            }

            22 -> {
                val data = o as EditTemplatePanelData
                val comment = data.comment
                val otherPhone = data.otherPhone
                val optionsList = data.optionsList
                val deliveryInfo = data.deliveryInfo
                this.activity.showEditTemplatePanel(null, comment, otherPhone, optionsList, deliveryInfo)
            }

            else -> {
                // Indices outside 0..28 expect a Unit payload and close the activity.
                val unit: Unit = o as Unit
                host.finish()
            }
        }
    }
}

// s19/login: what indices 9, 16 and 22 read. 9's remaining time: the route's seconds as minutes (formatDuration,
// as RoutePointView shows them); 16's dialog: DialogFactory's message dialog (an OK that only closes it when no
// action is given); 22's template panel: the edit-trip screen, which reads the followed order itself.
private object PropertyFactory {
    fun formatTime(seconds: Int, context: android.content.Context) = com.priravik.tools.formatDuration(seconds, context)
}

private fun TextFormatter.Companion.createMessageDialog(context: android.content.Context, message: String, onOk: (() -> Unit)?, kind: Int) =
    DialogFactory.createMessageDialog(context, message, onOk ?: {}, kind)

private fun TripActivity.showEditTemplatePanel(name: String?, comment: String?, otherPhone: String?, options: List<Any?>, delivery: DeliveryInfo?) = openEditTrip()
