/*
 * Handles clicks for several views of the joint-trip info screen, with `actionId` choosing the
 * behaviour for each view. Action 0 shows a short toast when a trip report is possible. Action 1
 * animates the map camera to the last known position. Action 2 goes back through the back-press
 * dispatcher. Any other id opens the photo viewer with a shared-element transition. The private
 * extensions below supply the names these cases read.
 */
package unnamed

import unnamed.JointTripPresenter
import android.app.ActivityOptions
import android.content.Intent
import android.util.Pair
import android.view.View
import android.widget.Toast
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.feature.photo.ViewPhotoActivity

/**
 * `actionId` is fixed at construction, so each clicked view needs its own listener instance.
 */
class JointTripClickListener(val activity: JointTripInfoActivity, val actionId: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (actionId) {
            0 -> {
                if (activity.canReportTrip()) {
                    val msg = "Report trip"
                    Toast.makeText(activity.applicationContext, msg, Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                // The camera moves only when the map is ready, a last known position exists and a
                // map controller is set; otherwise the click does nothing.
                if (activity.isMapReady()) {
                    val position = activity.positionSource().lastKnownPosition()
                    position?.let { point ->
                        val controller = activity.mapController
                        controller?.let {
                            // The request holds the position converted to a map point and the
                            // screen's default zoom as a float, plus the two constants passed as
                            // they stand.
                            val cameraRequest = SearchRequest(
                                GeoConversions.toMapPoint(point),
                                activity.defaultZoom().toFloat(),
                                1000L,
                                8
                            )
                            controller.camera.animateTo(cameraRequest)
                        }
                    }
                }
            }
            2 -> {
                activity.onBackPressedDispatcher.onBackPressed()
            }
            else -> {
                val presenter = activity.getPresenter() as JointTripPresenter
                val photo = presenter.trip
                val mediaUrl = photo?.participant()?.photo()?.url()
                    ?.takeIf { it.isNotEmpty() } ?: return
                // The title may be null, and the extra is then stored as null.
                val title = (activity.getPresenter() as JointTripPresenter).trip?.participant()?.displayName()
                val photoView: View = activity.binding.photoImage
                val intent = Intent(activity, ViewPhotoActivity::class.java).apply {
                    putExtra("extra_photo_source_url", mediaUrl)
                    putExtra("extra_title", title)
                }
                // The view's transition name and the name in the pair must match for the viewer to
                // pick up the shared element.
                photoView.transitionName = "view_photo_view_transition"
                val sharedElements = Pair.create(photoView, "view_photo_view_transition")
                val animationOptions = ActivityOptions.makeSceneTransitionAnimation(activity, sharedElements)
                // If the options were null, a null bundle is passed and the activity starts
                // without the transition.
                activity.startActivity(intent, animationOptions?.toBundle())
            }
        }
    }
}

/*
 * the names these cases read on this version of the screen (inferred): the trip's
 * participant is its driver, whose photo's url is the photo source and whose display name is the
 * name; the photo image is the driver photo view; a report is possible while the report button shows.
 */
private fun com.priravik.priravik.struct.TripExtras.participant() = driver
private fun JointTripDriver.photo() = photo
private fun JointTripDriver.JointTripDriverPhoto.url() = source
private fun JointTripDriver.displayName() = name
private val ActivityJointTripInfoBinding.photoImage get() = ivDriverPhoto
private fun JointTripInfoActivity.canReportTrip() = binding.bReportTrip.visibility == View.VISIBLE
