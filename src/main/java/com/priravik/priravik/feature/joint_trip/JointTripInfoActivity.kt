/*
 * Shows one joint trip on a screen made of a map and a bottom sheet: the map has the trip's stops
 * and route line, and the sheet has the driver's photo, car plate image and rating, the action
 * buttons, the list of route points, the price, the reserved-seat chip and the comment. onCreate
 * binds every view by id, sets up the sheet, the listeners and the map inflater, then attaches the
 * presenter and passes it the launching intent. Later the presenter's results come back through
 * renderTripInfo, which fills the views, and through updateRouteState, which redraws the map only
 * when the stops or the geometry differ from what was last drawn. The presenter's update job is
 * restarted in onStart (through onStartSession) only once its main job has completed, and it is
 * cancelled in onStop and onDestroy. Most methods cast the injected contract to
 * JointTripInfoPresenterImpl, so any other implementation fails with a ClassCastException.
 */
package com.priravik.priravik.feature.joint_trip

import androidx.viewbinding.ViewBindings
import coil.ImageLoader
import unnamed.AppLog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.imageview.ShapeableImageView
import com.pyaterochka.client.R
import com.priravik.feature.widget.CustomProgressBar
import com.priravik.feature.widget.LogoImageVIew
import com.priravik.feature.widget.RatingView
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.feature.widget.TextAccentButton
import com.priravik.tools.MiUiHelper
import com.priravik.tools.StringExtension

import unnamed.ActionConfirmCallback
import unnamed.ActivityComponent
import unnamed.ActivityHelper
import unnamed.ActivityJointTripInfoBinding
import unnamed.JointTripInfoAction as ActivityTask
import unnamed.AnalyticsEvent
import unnamed.AvatarResultHandler
import unnamed.BaseActivity
import unnamed.BaseViewModel as BasePresenter
import unnamed.SearchRequest
import unnamed.CarImageCallback
import unnamed.ArabicDigits
import unnamed.ChatBadgeUtils
import unnamed.ColorHelper
import unnamed.CoroutineLauncher
import unnamed.DelayedCallback
import unnamed.DisplayUtils
import unnamed.FabPositionHelper
import unnamed.GeneratedComponentOwner
import unnamed.GeoPoint
import unnamed.GetDoubleSystemParameterUseCase
import unnamed.ImageTarget
import unnamed.ActivityInjector
import unnamed.InsetsCallback as InsetsListener
import unnamed.JointTripAnalytics
import unnamed.JointTripCallbacks
import unnamed.JointTripClickListener
import unnamed.JointTripCoroutine
import unnamed.JointTripContract
import unnamed.JointTripPresenter as JointTripInfoPresenterImpl
import unnamed.JointTripHost
import unnamed.JointTripClickHandler
import unnamed.JointTripLayoutRunnable as JointTripRunnable
import unnamed.ActivityLayoutListener
import unnamed.ContactLauncher
import unnamed.LoaderBinding
import unnamed.LocaleUtils
import unnamed.LocationChangeListener
import unnamed.GeoMath
import unnamed.MapController
import unnamed.getUiSettings
import unnamed.startUpdates
import unnamed.MapInflater
import unnamed.MapLocationExtensions
import unnamed.MapPointsExtensions
import unnamed.MapRouteExtensions
import unnamed.ZoomHandler
import unnamed.MarkerBitmaps
import unnamed.MultiActionFunction2
import unnamed.PresenterSuspendAction
import unnamed.DispatchTask
import unnamed.RatingCallbacks
import unnamed.RouteDrawer
import unnamed.ScreenInfo
import unnamed.ScreenStyle
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import unnamed.SheetStateSync
import unnamed.SuspendAction
import unnamed.Errors
import unnamed.TripActionGroup
import unnamed.GeoConversions
import unnamed.ColorUtils
import unnamed.UiHelpers
import unnamed.UserLocation
import unnamed.ViewUtils as ViewExtensions
import androidx.core.view.ViewCompat
import unnamed.ZoomControlsBinding
import unnamed.JointTripButtonTouchListener
import unnamed.actionLogger
import coil.memory.MemoryCache
import coil.request.ImageRequest
import coil.size.ViewSizeResolver
import org.maplibre.android.geometry.LatLng

/**
 * Acts as the presenter's host and as a location listener, and owns its own dependency-injection
 * component, which getComponent creates lazily.
 */
class JointTripInfoActivity : BaseActivity(), JointTripHost, LocationChangeListener, GeneratedComponentOwner {

    /**
     * Volatile so that the unlocked first read in getComponent sees a component published by
     * another thread.
     */
    @Volatile
    private var component: ActivityComponent? = null
    /**
     * Monitor used only by getComponent, so that at most one ActivityComponent is ever created.
     */
    private val lock = Any()
    /**
     * Public JVM field that no code in this class reads or writes.
     */
    @JvmField
    var injected = false

    init {
        // Context-available listeners run at the start of ComponentActivity.onCreate, so this
        // injector runs before the code in onCreate below reads presenter and mapInflater, which
        // this class never assigns itself.
        addOnContextAvailableListener(ActivityInjector(this, 29))
    }

    /**
     * Every read before injection throws UninitializedPropertyAccessException; most call sites
     * also downcast it to JointTripInfoPresenterImpl.
     */
    internal lateinit var presenter: JointTripContract
    internal lateinit var analytics: JointTripAnalytics
    internal lateinit var getDoubleSystemParameterUseCase: GetDoubleSystemParameterUseCase

    /**
     * Used once in onCreate to put the map into mapPanel and to hand back the ready map.
     */
    internal lateinit var mapInflater: MapInflater

    /** Filled by the injector; draws the trip's route on the map. */
    @JvmField
    var routeDrawer: RouteDrawer? = null

    /**
     * Stays null until the inflater's callback in onCreate assigns it, and is reset to null in
     * onDestroy; all readers check for null or take a local copy first.
     */
    var map: MapController? = null
    /**
     * Wraps the inflated map's underlying object; it is set together with map and cleared together
     * with it.
     */
    var mapWrapper: ZoomHandler? = null

    var helper: ActivityHelper? = null

    /**
     * Assigned only at the end of the lookup block in onCreate; any method that runs before then
     * throws on reading it.
     */
    lateinit var binding: ActivityJointTripInfoBinding
    /**
     * When true, updateRouteState still redraws the route but does not move the camera; no code in
     * this class sets it.
     */
    var routeAnimated: Boolean = false

    /**
     * Passed to presenter.startUpdates as false only the first time onStartSession runs, and set
     * to true afterwards, so the presenter can tell a first start from a restart.
     */
    var sessionStarted = false

    /**
     * Pending callback posted on the loader bar; it is removed both in hideProgress and before
     * each new showLoaderMessage, so an old message never fires late.
     */
    var hideLoaderRunnable: DelayedCallback? = null

    /**
     * Fraction of the sheet's travel that getSheetOffsetPx uses; no code in this class assigns it.
     */
    var slideOffset: Float = 0f
    /**
     * Created from tripContent in onCreate; it stays null before then, so every reader falls back
     * to a peek height of 0.
     */
    var bottomSheet: BottomSheetBehavior<*>? = null

    /**
     * Geometry points last drawn as the route line; updateRouteState compares against this list
     * and refills it in place.
     */
    val lastRouteGeometry = ArrayList<GeoPoint>()
    /**
     * Stops last drawn as markers; like the list above, it is compared and refilled in place
     * rather than replaced.
     */
    val lastRoutePoints = ArrayList<GeoPoint>()

    /**
     * Registered on the bottom sheet in onCreate.
     */
    val bottomSheetListener = SheetStateSync(this, 0)
    private val screenStyle = ScreenStyle(6)

    // Anchor view: the footer button when it is shown, otherwise the root layout
    override val contentView: View get() {
        // Checked on every read, so hiding the footer moves the anchor to the root layout straight
        // away.
        return if (binding.bFooter.visibility == View.VISIBLE) {
            binding.bFooter
        } else {
            binding.rootLayout
        }
    }

    override fun onMessageShown(shown: Boolean) {
        super.onMessageShown(shown)
        // Recomputes the location button's margin after a message appears, so the message does not
        // cover the button.
        FabPositionHelper.updateMargin(binding.zoomControls.myLocationButton as FloatingActionButton)
    }

    override fun onMessageHidden() {
        // Same margin update as in onMessageShown, so the button goes back once the message is
        // gone.
        super.onMessageHidden()

        FabPositionHelper.updateMargin(binding.zoomControls.myLocationButton as FloatingActionButton)
    }

    override fun screenInfo(): ScreenInfo {
        return ScreenInfo("JointTripInfoActivity")
    }

    /**
     * updateFab sets the button's visibility first, and the branch below then overrides it by
     * location alone, so the button shows with a location even while the map is still null.
     */
    override fun onLocationChanged(location: UserLocation?) {
        updateFab()
        if (location != null) {
            (binding.zoomControls.myLocationButton as FloatingActionButton).visibility = View.VISIBLE
        } else {
            (binding.zoomControls.myLocationButton as FloatingActionButton).visibility = View.INVISIBLE
        }
    }

    /**
     * Double-checked locking: the fast path skips the monitor; inside it, component is read again
     * so a second thread that waited on the lock returns the first thread's instance instead of
     * creating another.
     */
    fun getComponent(): ActivityComponent {
        val localRef = component
        return localRef ?: run {
            synchronized(lock) {
                val newRef = component
                newRef ?: run {
                    val initRef = ActivityComponent(this)
                    component = initRef
                    initRef
                }
            }
        }
    }

    fun getAnalytics() = analytics

    // JointTripInfoAction's names (Java; inferred): clicks pass while the screen is not finishing, the trip and
    // notification events go to the screen's one tracker, the progress is the map's.
    fun isClickAllowed() = !isFinishing
    fun getJointTripAnalytics() = analytics
    fun getNotificationAnalytics() = analytics
    /**
     * GONE rather than INVISIBLE, so the hidden progress bar takes no layout space.
     */
    fun setProgressVisible(visible: Boolean) {
        binding.mapProgress.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Interpolates between the peek height and the full content height by slideOffset; for
     * example, a content height of 1000 px, a peek of 200 px and an offset of 0.5 give (800 × 0.5
     * + 200) = 600 px. onCreate sets the peek to 0, so after that the result is simply height ×
     * offset.
     */
    fun getSheetOffsetPx(): Int {
        val peekHeight = bottomSheet?.peekHeight ?: 0
        return ((binding.tripContent.height - peekHeight) * slideOffset + peekHeight.toFloat()).toInt()
    }

    /**
     * The result sets the camera zoom in updateRouteState, which converts it to a Float.
     */
    fun getDoubleSystemParameter() = getDoubleSystemParameterUseCase.execute()

    fun getPresenter(): JointTripContract = presenter

    /** The screen's state as JointTripInfoAction reads it: over the presenter. */
    fun getViewModel() = unnamed.JointTripInfoViewModel(presenter as JointTripInfoPresenterImpl)

    /** The screen's build facts (the app's name for the share text). */
    fun getAppInfo() = buildConfiguration

    /**
     * Only the group's first action is used, and an empty group throws NoSuchElementException. A
     * non-blank confirmation text opens a dialog and defers the work to ActionConfirmCallback;
     * otherwise the action runs at once and is reported to the presenter. The click is logged in
     * both cases when clickedButton is true.
     */
    fun onActionClicked(group: TripActionGroup, clickedButton: Boolean) {
        val action = group.actions.first()
        val type = action.type

        if (!action.confirmation.isBlank()) {
            val dialog = UiHelpers.createConfirmDialog(this, action.confirmation,
                    ActionConfirmCallback(this, group, action, 2), 4)
            ColorUtils.show(this, dialog, "ACTIVITY_DIALOG_TAG")
        } else {
            if (type == "sms_emergency_contact") {
                // Turns a "|"-separated recipient value into an sms: URI with ";" between the
                // numbers; for example, "111|222" becomes "sms:111;222", and the action's message
                // goes in as the sms_body extra.
                val to = Uri.parse("sms:" + action.value.replace("|", ";", false))
                val intent = Intent(Intent.ACTION_VIEW, to).putExtra("sms_body", action.message)
                // startActivity throws when no app can handle the intent; runCatching turns that
                // into a snackbar instead of a crash.
                runCatching { startActivity(intent) }
                    .onFailure { showSnackbar { ActivityTask(this, 4).invoke(it) } }
            } else if (ContactLauncher.open(this, action.value).exceptionOrNull() != null) {
                showSnackbar { ActivityTask(this, 5).invoke(it) }
            }

            // Sends the group id and action type to the presenter on every non-confirmed run,
            // whether or not the SMS or contact launch worked.
            val basePresenter: BasePresenter = getPresenter() as JointTripInfoPresenterImpl
            basePresenter.launch(basePresenter.defaultContext(),
                    PresenterSuspendAction(basePresenter, group.id, type, null, 24))
        }

        if (clickedButton) {
            val presenterImpl = getPresenter() as JointTripInfoPresenterImpl
            // The order id is read from the presenter's current trip and may be null when no trip
            // has loaded yet.
            presenterImpl.actionLogger.logActionClick(presenterImpl.trip?.orderId)
        }
    }

    /**
     * Cancelling first stops a running show animation from fighting this one. The footer then
     * slides down by its own height and fades out over 150 ms, and the end action runs once it has
     * finished.
     */
    fun hideBottomPanel() {
        binding.bFooter.animate().cancel()
        binding.bFooter.animate()
                ?.translationY(binding.bFooter.height.toFloat())
                ?.alpha(0f)
                ?.setDuration(150)
                ?.withEndAction(JointTripRunnable(this, 3))
                ?.start()
    }

    /**
     * Also removes the pending hide callback; otherwise a delayed onShow could still fire after
     * the loader has been hidden.
     */
    override fun hideProgress() {
        (binding.loader.progressBar as PriravikProgressBar).hide(this)
        (binding.loader.progressBar as PriravikProgressBar).removeCallbacks(hideLoaderRunnable)
    }

    /**
     * super.onCreate has to run before attach, because it is where the injector registered in init
     * fills the lateinit fields.
     */
    fun onCreateInternal(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getComponent().attach()
    }

    /**
     * Delegates to the lazily created component, so this also works before onCreate.
     */
    override fun generatedComponent(): Any {
        return getComponent().generatedComponent()
    }

    /**
     * Runs the framework's onDestroy first and then detaches the component; onDestroy calls this
     * instead of calling super directly.
     */
    fun releaseComponent() {
        super.onDestroy()
        getComponent().detach()
    }

    /**
     * Registers for location updates, launches the screen coroutine, and starts the presenter's
     * updates; sessionStarted goes from false to true only after the first call.
     */
    fun onStartSession() {
        locationCenter.addListener(this)
        CoroutineLauncher.launch(this, null, null, JointTripCoroutine(this, null, 3), 3)

        val presenterImpl = getPresenter() as JointTripInfoPresenterImpl
        presenterImpl.startUpdates(sessionStarted)
        sessionStarted = true
    }

    /**
     * Builds the reservation event's parameters in insertion order; for example, trip id 42 with 3
     * free seats and count 2 gives oid=42, count=3, count_my=2 and o_status. With no trip, both
     * fallback pairs use the empty key, so the map keeps a single "" entry.
     */
    fun sendReservationEvent(count: Int) {
        val trip = (getPresenter() as JointTripInfoPresenterImpl).trip
        val tracker = getAnalytics().tracker
        val orderPair = trip?.orderId?.let { "oid" to it.toString() } ?: ("" to "")
        val countPair = trip?.count?.let { "count" to it.toString() } ?: ("" to "")
        val myCountPair = "count_my" to count.toString()
        val status = JointTripAnalytics.statusOf(trip) ?: ""
        tracker.track(AnalyticsEvent(4, "GDriveReservGd",
                linkedMapOf(orderPair, countPair, myCountPair, "o_status" to status)))
    }

    /**
     * Wraps the default factory with Hilt's activity factory so that view models can be injected.
     */
    override val defaultViewModelProviderFactory get() =
            DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun getScreenStyle(): ScreenStyle = screenStyle

    /**
     * Shows the last known location on the map and makes the button visible only when both a
     * location and a map exist; otherwise the button stays INVISIBLE, which keeps its space in the
     * layout.
     */
    fun updateFab() {
        val location = locationCenter.getLastLocation()
        val map = map
        if (location != null && map != null) {
            MapLocationExtensions.showLocation(map, GeoConversions.toGeoPoint(location))
            (binding.zoomControls.myLocationButton as FloatingActionButton).visibility = View.VISIBLE
        } else {
            (binding.zoomControls.myLocationButton as FloatingActionButton).visibility = View.INVISIBLE
        }
    }

    /**
     * Does nothing without a reservation. Otherwise it cancels any running animation, runs the
     * start action, and slides the footer back to its place at full opacity over 150 ms.
     */
    fun showBottomPanel() {
        if ((getPresenter() as JointTripInfoPresenterImpl).hasReservation()) {
            binding.bFooter.animate().cancel()
            binding.bFooter.animate()
                    ?.translationY(0f)
                    ?.alpha(1f)
                    ?.setDuration(150)
                    ?.withStartAction(JointTripRunnable(this, 0))
                    ?.start()
        }
    }

    /**
     * Replaces any pending callback with one that wraps onShow and then shows the text. With a
     * mascot, the progress bar shows the message after showDelay and calls onShow through
     * DispatchTask. Without one, onShow is posted after showDelay only when the delay is positive,
     * so a delay of 0 schedules nothing here.
     */
    fun showLoaderMessage(
        text: String,
        mascot: Bitmap?,
        showDelay: Long,
        onShow: () -> Unit
    ) {
        (binding.loader.progressBar as PriravikProgressBar).removeCallbacks(hideLoaderRunnable)

        hideLoaderRunnable = DelayedCallback(27, this, onShow)

        (binding.loader.progressBar as PriravikProgressBar).show(this, text)

        if (mascot != null) {
            (binding.loader.progressBar as PriravikProgressBar).setMascotBitmap(mascot)
            (binding.loader.progressBar as PriravikProgressBar).showMessage(
                SpannableString(StringExtension.fromHtml(text)),
                showDelay,
                DispatchTask(9, this, onShow)
            )
        } else if (showDelay > 0) {
            (binding.loader.progressBar as PriravikProgressBar).postDelayed(hideLoaderRunnable, showDelay)
        }
    }

    /**
     * True shows the feedback loader in place of the feedback button, and false does the reverse;
     * renderTripInfo leaves the feedback views alone while the loader is visible.
     */
    fun setContentVisible(visible: Boolean) {
        if (visible) {
            binding.fabFeedbackLoader.visibility = View.VISIBLE
            binding.fabFeedback.visibility = View.INVISIBLE
        } else {
            binding.fabFeedbackLoader.visibility = View.GONE
            binding.fabFeedback.visibility = View.VISIBLE
        }
    }

    /**
     * Pads the scroll content so that its end clears the sheet's peek height and, with a
     * reservation, the footer too; for example, 32 dp at density 2 (64 px) plus a 120 px footer
     * and a peek of 0 gives 184 px.
     */
    fun updateBottomPadding() {
        val hasReservation = (getPresenter() as JointTripInfoPresenterImpl).hasReservation()
        val extraBottomOffset = if (hasReservation) {
            DisplayUtils.dpToPx(32, this) + binding.bFooter.measuredHeight + (bottomSheet?.peekHeight ?: 0)
        } else {
            DisplayUtils.dpToPx(32, this) + (bottomSheet?.peekHeight ?: 0)
        }

        ViewExtensions.updatePaddingBottom(binding.clScrollContainer, extraBottomOffset)
    }

    /**
     * A non-null drawable shows the photo, with a grow-in animation only while the loader is
     * visible. A null drawable keeps the frame and its loader when the trip has a photo URL, and
     * hides the whole frame when it does not.
     */
    fun showDriverPhoto(photo: Drawable?) {
        if (photo != null) {
            binding.flDriverPhotoFrame.visibility = View.VISIBLE
            // Clears any color filter left from a previous image so the photo shows in its own
            // colors.
            binding.ivDriverPhoto.setColorFilter(0)
            binding.ivDriverPhoto.setImageDrawable(photo)

            if (binding.pbPhotoLoader.visibility == View.VISIBLE) {
                // Fades the loader out over 250 ms, and the end action then runs.
                binding.pbPhotoLoader.animate().cancel()
                binding.pbPhotoLoader.animate().setDuration(250).alpha(0f)
                        .withEndAction(JointTripRunnable(this, 5)).start()

                binding.ivDriverPhoto.animate().cancel()
                // Start state for the animation below: 8 dp lower, at 40 % scale and transparent.
                // After a 150 ms delay it grows to full size in its place over 250 ms.
                binding.ivDriverPhoto.translationY = DisplayUtils.dpToPx(8, this).toFloat()
                binding.ivDriverPhoto.scaleX = 0.4f
                binding.ivDriverPhoto.scaleY = 0.4f
                binding.ivDriverPhoto.alpha = 0F
                binding.ivDriverPhoto.visibility = View.VISIBLE
                binding.ivDriverPhoto.animate().setStartDelay(150).setDuration(250).alpha(1f).scaleX(1f).scaleY(1f)
                        .translationY(0f).start()
            } else {
                // With no loader on screen there is nothing to animate out of, so the photo simply
                // appears.
                binding.pbPhotoLoader.visibility = View.GONE
                binding.ivDriverPhoto.visibility = View.VISIBLE
            }
        } else {
            // Tells "still loading" apart from "no photo", so the spinner shows only when a URL
            // exists.
            val blankUrl =
                    (getPresenter() as JointTripInfoPresenterImpl).trip?.driver?.photo?.source.isNullOrEmpty()

            if (!blankUrl) {
                binding.flDriverPhotoFrame.visibility = View.VISIBLE
                binding.ivDriverPhoto.visibility = View.INVISIBLE
                binding.pbPhotoLoader.visibility = View.VISIBLE
            } else {
                binding.flDriverPhotoFrame.visibility = View.GONE
            }
        }
    }

    /**
     * Rebuilds the stop list and the route geometry, then redraws each one only when
     * sameRoutePoints finds it differs from the last drawing. After any redraw, the camera moves
     * to the first stop unless routeAnimated is set, and the location button is refreshed every
     * time.
     */
    fun updateRouteState() {
        val pointList = (getPresenter() as JointTripInfoPresenterImpl).getRoutePoints()
        val detailsData = (getPresenter() as JointTripInfoPresenterImpl).trip

        // A missing latitude or longitude becomes 0.0, and points that GeoMath.isZero flags are
        // dropped before the comparison.
        val extraPoints = detailsData?.route?.geometry?.mapNotNull { point ->
            return@mapNotNull LatLng(
                    point.latitude?.toDouble() ?: 0.0,
                    point.longitude?.toDouble() ?: 0.0
            )
        }?.filterNot { GeoMath.isZero(it) } ?: emptyList()

        val extraPointList = extraPoints.mapTo(ArrayList()) { GeoConversions.toGeoPoint(it) }

        // These are aliases of the fields, so the clear and addAll calls below update the stored
        // state in place.
        val oldPoints = lastRoutePoints
        val oldExtraPoints = lastRouteGeometry

        var requiredUpdate = false

        // When the map is still null, the lists are still recorded as drawn, so a later call sees
        // no change.
        if (!sameRoutePoints(oldPoints, pointList)) {
            map?.let { MapPointsExtensions.drawPoints(it, this, pointList) }
            oldPoints.clear()
            oldPoints.addAll(pointList)
            requiredUpdate = true
        }

        if (!sameRoutePoints(oldExtraPoints, extraPointList)) {
            map?.let {
                // The start list holds the first stop and the first geometry point, and the end
                // list holds the last geometry point and the last stop; listOfNotNull drops the
                // ends of any empty list.
                MapRouteExtensions.drawRoute(it, this,
                        listOfNotNull(pointList.firstOrNull(), extraPointList.firstOrNull()),
                        listOfNotNull(extraPointList.lastOrNull(), pointList.lastOrNull()),
                        extraPointList, getUiSettings().isDarkTheme())
            }

            oldExtraPoints.clear()
            oldExtraPoints.addAll(extraPointList)
            requiredUpdate = true
        }

        // The presenter's route points are read again here, and the camera animates to the first
        // one, with the zoom taken from the system parameter.
        if (requiredUpdate) {
            (getPresenter() as JointTripInfoPresenterImpl).getRoutePoints().firstOrNull()?.let {
                if (!routeAnimated) {
                    map?.let { mapController ->
                        mapController.camera.animateTo(SearchRequest(it, getDoubleSystemParameter().toFloat()))
                    }
                }
            }
        }

        updateFab()
    }

    /**
     * Fills every trip view from the presenter's current trip. When the map is not ready yet, the
     * route drawing is deferred to a coroutine that runs the handler later, and the rest is filled
     * at once. It ends by fixing the footer, the padding and a post-layout step.
     */
    fun renderTripInfo() {
        val map = map
        if (map != null && map.isReady()) {
            updateRouteState()
        } else {
            val onMapReady = JointTripClickHandler(this, 3)
            CoroutineLauncher.launch(this, null, null, SuspendAction(this, onMapReady, null, 1), 3)
        }

        val trip = (getPresenter() as JointTripInfoPresenterImpl).trip

        // The share button shows only when the route has a non-empty tracking URL.
        ViewExtensions.setVisible(binding.fabShare, !trip?.route?.shareUrl.isNullOrEmpty(), 6)

        getPresenter()
        // The rating row is always hidden here.
        ViewExtensions.setVisible(binding.llRatingContainer, false, 6)

        val info = (getPresenter() as JointTripInfoPresenterImpl).trip?.details?.time ?: ""
        val text = StringExtension.fromHtml(info)
        // The date row hides when the HTML-decoded time is empty as well as when it is missing.
        if (text.isNullOrEmpty()) {
            binding.tvTripDate.visibility = View.GONE
        } else {
            binding.tvTripDate.visibility = View.VISIBLE
            binding.tvTripDate.text = text
        }

        // The avatar handler receives the plate and a bitmap, or null, and passes the result on to
        // CarImageCallback.
        val carImageCallback = CarImageCallback(this, 5)
        val presenterImpl = getPresenter() as JointTripInfoPresenterImpl
        val loadAndDisplayAvatar = AvatarResultHandler(2, presenterImpl, carImageCallback)
        val imageLoader = presenterImpl.imageLoader
        val context = presenterImpl.context

        // Kept as the original object so the request below can pass it to coil unchanged; the
        // cache keys use its string form.
        val imageUrl = presenterImpl.trip?.driver?.auto?.plateNumber?.pictureUrl

        val imageUrlString = imageUrl?.toString()

        // With no plate picture URL, the avatar handler is called once with null.
        if (imageUrlString != null && !imageUrlString.isBlank()) {
            // Try the memory cache first, then the disk cache
            val result = runCatching {
                val requestArg = imageUrl?.toString()
                if (requestArg != null && !requestArg.isBlank()) {
                    val realLoader = imageLoader
                    // The lookup uses the same string key that the request below sets as
                    // memoryCacheKey, so this fast path hits after one successful load.
                    val cachedValue = realLoader.memoryCache?.get(MemoryCache.Key(requestArg))
                    if (cachedValue != null) {
                        cachedValue.bitmap
                    } else {
                        // Decodes the cached file on disk when one exists; with no snapshot the
                        // path is "", decodeFile returns null, and the network request below runs.
                        BitmapFactory.decodeFile(
                                realLoader.diskCache?.openSnapshot(requestArg)?.use { it.data.toFile().path } ?: ""
                        )
                    }
                } else {
                    null
                }
            }.getOrNull()

            // The handler is always called once with the cached result, which may be null; on a
            // cache miss it is called again by the request's target, so it can first receive null
            // and then a bitmap.
            runCatching {
                loadAndDisplayAvatar.invoke(presenterImpl.trip?.driver?.auto?.plateNumber, result)
            }

            if (result == null) {
                runCatching {
                    val path = imageUrl?.toString()

                    if (path != null && !path.isBlank()) {
                        val request = ImageRequest.Builder(context)
                        request.data(imageUrl)
                        request.diskCacheKey(imageUrl?.toString())
                        request.memoryCacheKey(imageUrl?.toString())
                        request.target(ImageTarget(imageLoader, imageLoader, loadAndDisplayAvatar, presenterImpl, 16))
                        imageLoader.enqueue(request.build())
                    } else {
                        loadAndDisplayAvatar.invoke(presenterImpl.trip?.driver?.auto?.plateNumber, null)
                    }
                }.exceptionOrNull()?.let { error ->
                    AppLog.logError(imageLoader, error)
                    runCatching {
                        loadAndDisplayAvatar.invoke(presenterImpl.trip?.driver?.auto?.plateNumber, null)
                    }
                }
            }
        } else {
            runCatching {
                loadAndDisplayAvatar.invoke(presenterImpl.trip?.driver?.auto?.plateNumber, null)
            }
        }

        // The driver photo loads straight into its view, sized to the view; JointTripCallbacks
        // gets the request's start, success and error events.
        val photoLoader = imageLoader
        val photoUrl = (getPresenter() as JointTripInfoPresenterImpl).trip?.driver?.photo?.source
        val photoView = binding.ivDriverPhoto
        val photoRequest = ImageRequest.Builder(photoView.context)
        photoRequest.data(photoUrl)
        photoRequest.diskCacheKey(photoUrl?.toString())
        photoRequest.memoryCacheKey(photoUrl?.toString())
        photoRequest.size(ViewSizeResolver(photoView))
        photoRequest.target(photoView)
        photoRequest.listener(JointTripCallbacks(this))
        photoLoader.enqueue(photoRequest.build())

        val rating = (getPresenter() as JointTripInfoPresenterImpl).trip?.driver?.rating?.value
        // The whole rating card hides when the driver has no rating value.
        if (rating != null) {
            binding.tvRatingValue.text = rating.toString()
            binding.cvRatingContainer.visibility = View.VISIBLE
        } else binding.cvRatingContainer.visibility = View.GONE

        // A missing trip or flag counts as false, so the call button and its label stay hidden.
        val callAvailable = (getPresenter() as JointTripInfoPresenterImpl).trip?.allowCallToDriver ?: false
        if (callAvailable) {
            binding.fabCall.visibility = View.VISIBLE
            binding.tvCallTitle.visibility = View.VISIBLE
        } else {
            binding.fabCall.visibility = View.GONE
            binding.tvCallTitle.visibility = View.GONE
        }
        val chatAvailable = (getPresenter() as JointTripInfoPresenterImpl).trip?.allowChatToDriver ?: false
        if (chatAvailable) {
            binding.fabChatToDriver.visibility = View.VISIBLE
            binding.flChatToDriverContainer.visibility = View.VISIBLE
            binding.tvChatTitle.visibility = View.VISIBLE

            getPresenter()
            // The badge is refreshed in both branches, so it follows the container's new
            // visibility.
            ChatBadgeUtils.updateBadge(binding.flChatToDriverContainer)
        } else {
            binding.fabChatToDriver.visibility = View.GONE
            binding.flChatToDriverContainer.visibility = View.GONE
            binding.tvChatTitle.visibility = View.GONE

            ChatBadgeUtils.updateBadge(binding.flChatToDriverContainer)
        }
        // Cancelling needs an accepted reservation on a trip that is not closed.
        val cancelAvailable = (getPresenter() as JointTripInfoPresenterImpl).trip?.cancelAvailable ?: false
        if (cancelAvailable) {
            binding.fabCancel.visibility = View.VISIBLE
            binding.tvCancelTitle.visibility = View.VISIBLE
        } else {
            binding.fabCancel.visibility = View.GONE
            binding.tvCancelTitle.visibility = View.GONE
        }
        // While the feedback loader is visible, the feedback views keep the state that
        // setContentVisible gave them.
        if (binding.fabFeedbackLoader.visibility != View.VISIBLE) {
            val feedbackAvailable = (getPresenter() as JointTripInfoPresenterImpl).trip?.feedbackAvailable ?: false
            if (feedbackAvailable) {
                binding.fabFeedback.visibility = View.VISIBLE
                binding.tvFeedbackTitle.visibility = View.VISIBLE
            } else {
                binding.fabFeedback.visibility = View.GONE
                binding.tvFeedbackTitle.visibility = View.GONE
            }
        }

        val tripRoad = (getPresenter() as JointTripInfoPresenterImpl).trip

        val tripRoadPoints = tripRoad?.route?.points ?: ArrayList()

        // Rows are recreated only when the number of points has changed
        val updateAll = binding.llRouteInfoContainer.childCount != tripRoadPoints.size

        // When the count matches, the existing rows are reused and only their contents change.
        if (updateAll) binding.llRouteInfoContainer.removeAllViews()

        for (i in tripRoadPoints.indices) {
            val point = tripRoadPoints.getOrNull(i)

            val row =
                    if (updateAll)
                        // New rows are inflated without a parent and added at the end of each loop
                        // pass.
                        View.inflate(this, R.layout.simple_route_point_layout, null)
                    else binding.llRouteInfoContainer.getChildAt(i)

            row?.findViewById<TextView>(R.id.point_text)?.text = point?.address

            val pointComment = row?.findViewById<TextView?>(R.id.point_comment)
            pointComment?.let {
                // A null or empty comment hides the comment line.
                pointComment.text = point?.comment

                val pointCommentText = pointComment.text
                val pointCommentVisibility =
                        !pointCommentText.isNullOrEmpty()

                pointComment.visibility =
                        if (pointCommentVisibility) View.VISIBLE else View.GONE
            }

            val pointIcon =
                    row?.findViewById<ImageView>(R.id.point_icon)
            val linkTop = row?.findViewById<View?>(R.id.vLinkTop)
            val linkBottom =
                    row?.findViewById<View?>(R.id.vLinkBottom)
            // The first row hides its upper link and shows the lower one only when more points
            // follow, so a single point has no links. The last row shows only its upper link, and
            // middle rows show both.
            if (i == 0) {
                linkTop?.visibility = View.GONE
                linkBottom?.visibility = if (tripRoadPoints.size > 1)
                    View.VISIBLE else View.GONE
                pointIcon?.setColorFilter(getColor(R.color.IconFromPoint))
            } else if (i == tripRoadPoints.size - 1) {
                linkTop?.visibility = View.VISIBLE
                linkBottom?.visibility = View.GONE
                pointIcon?.clearColorFilter()
            } else {
                linkTop?.visibility = View.VISIBLE
                linkBottom?.visibility = View.VISIBLE
                pointIcon?.clearColorFilter()
            }
            // Index 0 is tested first, so a single-point route gets the start icon; middle rows
            // get 0, which clears the image before a numbered icon is set below.
            when (i) {
                0 -> R.drawable.ic_route_point
                tripRoadPoints.size - 1 -> R.drawable.ic_route_point_finish
                else -> 0
            }.also { pointIcon?.setImageResource(it) }

            // Middle stops get numbered bitmaps; for example, with 4 points, indices 1 and 2 are
            // labelled "1" and "2". Two-point routes have no middle stops.
            if (tripRoadPoints.size > 2 && i > 0 && i < tripRoadPoints.size - 1 && pointIcon != null) {
                pointIcon.setImageBitmap(MarkerBitmaps.createNumberIcon(
                        12,
                        getColor(R.color.IconToPoint),
                        -1,
                        i.toString(),
                        9,
                        false,
                        this
                ))
            }

            if (updateAll) binding.llRouteInfoContainer.addView(row)
        }

        binding.tvPrice.text = StringExtension.fromHtml((getPresenter()
                as JointTripInfoPresenterImpl).trip?.priceDetails?.value ?: "")

        binding.tvPriceDescription.text = StringExtension.fromHtml((getPresenter()
                as JointTripInfoPresenterImpl).trip?.priceDetails?.description ?: "")

        val hasReservation =
                (getPresenter() as JointTripInfoPresenterImpl).hasReservation()
        if (hasReservation) {
            // The seat count is shown in the native digits when the locale uses them, with "" if
            // localizing returns null.
            binding.chipSeatsCount.text = if (LocaleUtils.usesNativeDigits()) {
                ArabicDigits.localizeDigits((getPresenter() as JointTripInfoPresenterImpl).getReservedSeats().toString()) ?: ""
            } else {
                (getPresenter() as JointTripInfoPresenterImpl).getReservedSeats().toString()
            }
            // Tints the chip with the secondary color attribute at alpha 26 of 255.
            binding.chipSeatsCount.setChipBackgroundColor(ColorStateList.valueOf(
                    ColorHelper.withAlpha(DisplayUtils.resolveColorAttr(R.attr.SecondaryColor, this), 26)))
            binding.chipSeatsCount.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the chip's space, so the row does not shift when a reservation
            // appears.
            binding.chipSeatsCount.visibility = View.INVISIBLE
        }

        val commentText =
                (getPresenter() as JointTripInfoPresenterImpl).trip?.details?.comment ?: ""
        val comment = StringExtension.fromHtml(commentText)
        // The panel hides when the HTML-decoded comment is empty.
        if (comment.isNullOrEmpty()) {
            binding.clInformationPanel.visibility = View.GONE
        } else {
            binding.tvComment.text = comment
            binding.clInformationPanel.visibility = View.VISIBLE
        }

        getPresenter()
        // The trip buttons row is always hidden here.
        binding.llTripButtons.visibility = View.GONE

        // The footer shows only with a reservation while the sheet is expanded or half-expanded;
        // every other case hides it.
        if ((getPresenter() as JointTripInfoPresenterImpl).hasReservation()) {
            val behavior = bottomSheet
            if (behavior != null && behavior.state == BottomSheetBehavior.STATE_EXPANDED
                    || behavior != null && behavior.state == BottomSheetBehavior.STATE_HALF_EXPANDED
            ) {
                showBottomPanel()
            } else {
                hideBottomPanel()
            }
        } else hideBottomPanel()

        // Runs after the footer's visibility is decided, but it uses the footer's last measured
        // height.
        updateBottomPadding()

        // Posted so that it runs after the next layout pass of the sheet content.
        binding.tripContent.post(JointTripRunnable(this, 4))
    }

    /**
     * Binds each required view by id. Before each lookup, id is set to that view's id, so when a
     * lookup returns null, return@run leaves the block and the error at the end names the missing
     * view. Only a full match reaches the setup code and returns early.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        onCreateInternal(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_joint_trip_info, null, false)
        var id = R.id.bFooter
        run {
            val bFooter = ViewBindings.findChildViewById(view, id) as TextAccentButton? ?: return@run
            id = R.id.bReportTrip
            val bReportTrip = ViewBindings.findChildViewById(view, id) as MaterialButton? ?: return@run
            id = R.id.back_button
            val backButton = ViewBindings.findChildViewById(view, id) as FloatingActionButton? ?: return@run
            id = R.id.chipSeatsCount
            val chipSeatsCount = ViewBindings.findChildViewById(view, id) as Chip? ?: return@run
            id = R.id.clInformationPanel
            val clInformationPanel = ViewBindings.findChildViewById(view, id) as ConstraintLayout? ?: return@run
            // The inflated view is itself the root layout, so it needs no lookup.
            val rootLayout = view as ConstraintLayout
            id = R.id.clScrollContainer
            val clScrollContainer = ViewBindings.findChildViewById(view, id) as ConstraintLayout? ?: return@run
            id = R.id.cvRatingContainer
            val cvRatingContainer = ViewBindings.findChildViewById(view, id) as CardView? ?: return@run
            id = R.id.fabCall
            val fabCall = ViewBindings.findChildViewById(view, id) as FloatingActionButton? ?: return@run
            id = R.id.fabCancel
            val fabCancel = ViewBindings.findChildViewById(view, id) as FloatingActionButton? ?: return@run
            id = R.id.fabChatToDriver
            val fabChatToDriver = ViewBindings.findChildViewById(view, id) as FloatingActionButton? ?: return@run
            id = R.id.fabFeedback
            val fabFeedback = ViewBindings.findChildViewById(view, id) as FloatingActionButton? ?: return@run
            id = R.id.fabFeedbackLoader
            val fabFeedbackLoader = ViewBindings.findChildViewById(view, id) as CustomProgressBar? ?: return@run
            id = R.id.fabShare
            val fabShare = ViewBindings.findChildViewById(view, id) as FloatingActionButton? ?: return@run
            id = R.id.flChatToDriverContainer
            val flChatToDriverContainer = ViewBindings.findChildViewById(view, id) as FrameLayout? ?: return@run
            id = R.id.flDriverPhotoFrame
            val flDriverPhotoFrame = ViewBindings.findChildViewById(view, id) as FrameLayout? ?: return@run
            id = R.id.half_state_line_view
            val halfStateLineView = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.ivComment
            // The result is not kept, but the view must still exist or binding fails.
            ViewBindings.findChildViewById(view, id) as AppCompatImageView? ?: return@run
            id = R.id.ivDriverPhoto
            val ivDriverPhoto = ViewBindings.findChildViewById(view, id) as ShapeableImageView? ?: return@run
            id = R.id.llPaymentContainer
            ViewBindings.findChildViewById(view, id) as LinearLayout? ?: return@run
            id = R.id.llRatingContainer
            val llRatingContainer = ViewBindings.findChildViewById(view, id) as LinearLayout? ?: return@run
            id = R.id.llRouteInfoContainer
            val llRouteInfoContainer = ViewBindings.findChildViewById(view, id) as LinearLayout? ?: return@run
            id = R.id.llTripButtons
            val llTripButtons = ViewBindings.findChildViewById(view, id) as LinearLayout? ?: return@run
            id = R.id.loader
            val loaderView = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            // The loader view is cast directly, so a view of another type throws
            // ClassCastException instead of the missing-view error.
            val loaderBar = loaderView as PriravikProgressBar
            val loader = LoaderBinding(loaderBar, loaderBar)
            id = R.id.logotype
            ViewBindings.findChildViewById(view, id) as LogoImageVIew? ?: return@run
            id = R.id.map_panel
            val mapPanel = ViewBindings.findChildViewById(view, id) as FrameLayout? ?: return@run
            id = R.id.map_progress
            val mapProgress = ViewBindings.findChildViewById(view, id) as CustomProgressBar? ?: return@run
            id = R.id.order_buttons_bottomBarrier
            ViewBindings.findChildViewById(view, id) as Barrier? ?: return@run
            id = R.id.order_buttons_labels_bottomBarrier
            ViewBindings.findChildViewById(view, id) as Barrier? ?: return@run
            id = R.id.pbCallLoader
            ViewBindings.findChildViewById(view, id) as CustomProgressBar? ?: return@run
            id = R.id.pbPhotoLoader
            val pbPhotoLoader = ViewBindings.findChildViewById(view, id) as CustomProgressBar? ?: return@run
            id = R.id.route_bottomBarrier
            ViewBindings.findChildViewById(view, id) as Barrier? ?: return@run
            id = R.id.rvRating
            val rvRating = ViewBindings.findChildViewById(view, id) as RatingView? ?: return@run
            id = R.id.status_bottomBarrier
            val statusBottomBarrier = ViewBindings.findChildViewById(view, id) as Barrier? ?: return@run
            id = R.id.strip
            ViewBindings.findChildViewById(view, id) as AppCompatImageView? ?: return@run
            id = R.id.toolbar_bottomBarrier
            val toolbarBottomBarrier = ViewBindings.findChildViewById(view, id) as Barrier? ?: return@run
            id = R.id.toolbar_topGuideline
            val toolbarTopGuideline = ViewBindings.findChildViewById(view, id) as Guideline? ?: return@run
            id = R.id.trip_container
            ViewBindings.findChildViewById(view, id) as CoordinatorLayout? ?: return@run
            id = R.id.trip_content
            val tripContent = ViewBindings.findChildViewById(view, id) as NestedScrollView? ?: return@run
            id = R.id.tvCallTitle
            val tvCallTitle = ViewBindings.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.tvCancelTitle
            val tvCancelTitle = ViewBindings.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.tvChatTitle
            val tvChatTitle = ViewBindings.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.tvComment
            val tvComment = ViewBindings.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.tvFeedbackTitle
            val tvFeedbackTitle = ViewBindings.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.tv_osm_copyright
            val osmCopyrightView = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            osmCopyrightView as TextView
            id = R.id.tvPrice
            val tvPrice = ViewBindings.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.tvPriceDescription
            val tvPriceDescription = ViewBindings.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.tvRatingLabel
            ViewBindings.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.tvRatingValue
            val tvRatingValue = ViewBindings.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.tvTripDate
            val tvTripDate = ViewBindings.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.tvTripStatus
            val tvTripStatus = ViewBindings.findChildViewById(view, id) as TextView? ?: return@run
            id = R.id.vInitPlaceholder
            val vInitPlaceholder = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.vRatingDivider
            val vRatingDivider = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.zoom_controls
            val zoomControlsView = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            // Binds the map zoom controls from their included layout.
            val zoomControls = ZoomControlsBinding.bind(zoomControlsView)

            // rootLayout fills both the binding's root and its rootLayout field.
            binding = ActivityJointTripInfoBinding(rootLayout, bFooter, bReportTrip, backButton,
                    chipSeatsCount, clInformationPanel, rootLayout, clScrollContainer, cvRatingContainer,
                    fabCall, fabCancel, fabChatToDriver, fabFeedback, fabFeedbackLoader,
                    fabShare, flChatToDriverContainer, flDriverPhotoFrame, halfStateLineView, ivDriverPhoto,
                    llRatingContainer, llRouteInfoContainer, llTripButtons, loader, mapPanel,
                    mapProgress, pbPhotoLoader, rvRating, statusBottomBarrier, toolbarBottomBarrier,
                    toolbarTopGuideline, tripContent, tvCallTitle, tvCancelTitle, tvChatTitle,
                    tvComment, tvFeedbackTitle, tvPrice, tvPriceDescription, tvRatingValue,
                    tvTripDate, tvTripStatus, vInitPlaceholder, vRatingDivider, zoomControls)

            // When setting the content fails, onCreate stops here: no listeners, no map and no
            // presenter are attached.
            if (!setContentViewSafely(binding.rootLayout)) {
                return
            }

            // Keeps the screen on for as long as this window is shown.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            setTheme(R.style.TranslucentStatusAppTheme)

            // In the light theme, sets dark status bar icons on MIUI and EMUI devices, keeping the
            // other flags.
            if (!getUiSettings().isDarkTheme()) {
                if (MiUiHelper.isEmUi() || MiUiHelper.isMiUi()) {
                    window.decorView.systemUiVisibility =
                            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }

            // A peek of 0 hides the collapsed sheet completely, and an expanded offset of 64 dp
            // keeps the top of the map visible.
            bottomSheet = BottomSheetBehavior.from(binding.tripContent)
            bottomSheet?.setPeekHeight(0, false)
            bottomSheet?.state = BottomSheetBehavior.STATE_COLLAPSED
            bottomSheet?.expandedOffset = DisplayUtils.dpToPx(64, this)
            bottomSheet?.addBottomSheetCallback(bottomSheetListener)

            (binding.zoomControls.myLocationButton as FloatingActionButton).visibility = View.GONE
            (binding.zoomControls.extraButton as FloatingActionButton).visibility = View.GONE

            (binding.zoomControls.zoomInButton as FloatingActionButton).setOnTouchListener(JointTripButtonTouchListener(this, 0))
            (binding.zoomControls.zoomOutButton as FloatingActionButton).setOnTouchListener(JointTripButtonTouchListener(this, 1))

            (binding.zoomControls.myLocationButton as FloatingActionButton).setOnClickListener(JointTripClickListener(this, 1))
            binding.backButton.setOnClickListener(JointTripClickListener(this, 2))

            binding.rvRating.setCallbacks(RatingCallbacks(this))

            binding.flDriverPhotoFrame.setOnClickListener(JointTripClickListener(this, 3))

            ViewExtensions.onClick(binding.fabShare, ActivityTask(this, 6))
            ViewExtensions.onClick(binding.fabCall, ActivityTask(this, 7))
            ViewExtensions.onClick(binding.fabChatToDriver, ActivityTask(this, 0))
            ViewExtensions.onClick(binding.fabCancel, ActivityTask(this, 1))
            ViewExtensions.onClick(binding.fabFeedback, ActivityTask(this, 2))

            binding.bReportTrip.setOnClickListener(JointTripClickListener(this, 0))

            // Insets are applied to the top guideline, and the explicit request makes them arrive
            // for the first layout too.
            ViewCompat.setOnApplyWindowInsetsListener(binding.toolbarTopGuideline, InsetsListener(this, 28))

            binding.toolbarTopGuideline.requestApplyInsets()

            binding.bFooter.setCallbacks(JointTripCallbacks(this))

            // Reacts to the footer's size changes.
            binding.bFooter.addOnLayoutChangeListener(ActivityLayoutListener(this, 3))

            // The map comes once its style has loaded; until then `map` stays null, and every later
            // use of `map` is null-guarded.
            mapInflater.attach(binding.mapPanel, this) { inflatedMap ->
                mapWrapper = ZoomHandler(inflatedMap.map)
                map = inflatedMap
            }

            (getPresenter() as BasePresenter).attach(this, this)

            val intent = this@JointTripInfoActivity.intent

            (getPresenter() as JointTripInfoPresenterImpl).init(this, intent)
            return
        }
        // Reached only when a lookup failed; the message names the id of the missing view.
        Errors.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * The map is cleared first, so no callback can draw on it. The framework's onDestroy then runs
     * through releaseComponent, and after that both presenter jobs are cancelled.
     */
    override fun onDestroy() {
        map = null
        mapWrapper = null

        releaseComponent()

        (getPresenter() as? BasePresenter)?.job?.cancel()

        val presenterImpl = getPresenter() as JointTripInfoPresenterImpl
        presenterImpl.updateJob?.cancel()
        presenterImpl.updateJob = null
    }

    /**
     * While the presenter's main job is still running, the new intent is handled when that job
     * completes; otherwise it is launched at once.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val basePresenter = getPresenter() as? BasePresenter
        if (basePresenter != null && basePresenter.job.isActive) {
            (getPresenter() as? BasePresenter)?.job?.invokeOnCompletion { MultiActionFunction2(27, this, intent).invoke(it) }
            return
        }
        val presenterImpl: BasePresenter = getPresenter() as JointTripInfoPresenterImpl
        presenterImpl.launch(presenterImpl.defaultContext(), SuspendAction(presenterImpl, intent, null, 2))
    }

    override fun onResume() {
        super.onResume()

        // Recomputes the location button's margin each time the screen comes back to the front.
        FabPositionHelper.updateMargin(binding.zoomControls.myLocationButton as FloatingActionButton)
    }

    /**
     * Starts the session only after the presenter's main job has completed, so the first onStart
     * during loading does nothing here.
     */
    override fun onStart() {
        super.onStart()

        val basePresenter = getPresenter() as? BasePresenter
        if (basePresenter != null && basePresenter.job.isCompleted) {
            onStartSession()
        }
    }

    /**
     * Stops the periodic updates while hidden; the next onStart restarts them through
     * onStartSession.
     */
    override fun onStop() {
        super.onStop()

        val presenterImpl = getPresenter() as JointTripInfoPresenterImpl
        presenterImpl.updateJob?.cancel()
        presenterImpl.updateJob = null
    }

    companion object {

        /**
         * Read by no code in this class.
         */
        @JvmField
        val defaultMode = 0

        @JvmStatic
        fun sameRoutePoints(first: ArrayList<GeoPoint>, second: ArrayList<GeoPoint>): Boolean {
            if (first.size == second.size) {
                return first.indices.all {
                    val p1 = first[it]
                    val p2 = second.getOrNull(it)
                    p2 != null && p1.latitude == p2.latitude && p1.longitude == p2.longitude
                }
            }
            return false
        }
    }

    // the names CallbackDispatcher4 6 reads after the first trip load.
    fun analytics() = analytics
    /**
     * Casts on every call and throws if the presenter has another type.
     */
    fun presenter() = getPresenter() as JointTripInfoPresenterImpl
    val bottomSheetBehavior get() = bottomSheet
    /** The route is drawn again only on a ready map (updateRouteState redraws what changed). */
    val needsRouteRefresh get() = map?.isReady() == true
    fun refreshRoute() = updateRouteState()
    fun renderTrip() = renderTripInfo()
}

/*
 * names the screen reads on the trip model it has (inferred): the trip's
 * order id is its id (as JointTripScreenReads' tripId), its count the seats it offers; the share url
 * is the route's tracking link; a route point's row text is its title; the presenter's launch
 * context is the default one (BaseViewModel.launch's).
 */
private val com.priravik.priravik.struct.TripExtras.orderId get() = id
private val com.priravik.priravik.struct.TripExtras.count get() = freeSeats
private val unnamed.JointTripRoute.shareUrl get() = trackUrl
private val unnamed.JointTripPoint.address get() = title
/**
 * An empty context makes launch run with the presenter scope's own context.
 */
private fun BasePresenter.defaultContext(): kotlin.coroutines.CoroutineContext = kotlin.coroutines.EmptyCoroutineContext
/**
 * Passes an untyped two-argument action to the suspend-lambda launch overload through an unchecked
 * cast.
 */
@Suppress("UNCHECKED_CAST")
private fun BasePresenter.launch(context: kotlin.coroutines.CoroutineContext, block: Function2<Any?, Any?, Any?>) =
    launch(context, block = block as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
// Inferred: a reservation the rider holds can be cancelled until the trip closes, and feedback is for a rider with one.
private val com.priravik.priravik.struct.TripExtras.cancelAvailable get() = isClientAccepted && !isClosed
private val com.priravik.priravik.struct.TripExtras.feedbackAvailable get() = isClientAccepted
// The plate picture's loader: coil's, for the presenter's context.
private val JointTripInfoPresenterImpl.imageLoader get() = coil.Coil.imageLoader(context)
