/*
 * Screen for searching joint trips: the rider picks a from point, a to point and a date on three
 * route point views, can swap the points, and presses Find. onAttach registers the address search
 * launcher, onCreateView binds the required views by hand, and onViewCreated wires clicks to
 * TripStatusViewModel and observes its LiveData to redraw the views. Picking a point opens address
 * search through openAddressSearch, and the result goes back through the launcher to the view
 * model. The view model's routePoints then rebind the views. The search event goes on to the host
 * activity's results event.
 */
package unnamed

import unnamed.BundleUtils as BundleExtras
import unnamed.ToolbarOwner as BaseFragment5
import unnamed.ParcelableRouteAddress as AddressRequest
import androidx.viewbinding.ViewBindings
import coil.request.ImageRequest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.priravik.feature.widget.CustomProgressBar
import com.priravik.feature.widget.RoutePointView
import com.priravik.feature.widget.TextAccentButton
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.feature.joint_trip.JointTripActivity
import java.util.Date
import javax.inject.Inject

class SearchJointTripFragment : BaseFragment() {
    /**
     * Assigned only in onCreateView, once every required view is found; reading it before then
     * throws, as with any unset lateinit.
     */
    lateinit var binding: FragmentSearchJointTripBinding
    @Inject
    lateinit var analytics: AppEventTracker

    /**
     * Registered in onAttach and unregistered in onDetach; openAddressSearch launches through it
     * and does nothing while it is null.
     */
    var addressSearchLauncher: ActivityResultLauncher<Intent>? = null
    var callbacks: TripInteractionListener? = null

    @Inject
    lateinit var viewModelFactory: ViewModelFactoryScope

    /** The shared fields, then this screen's own from the graph (as LoginPhoneFragment's). */
    override fun inject() {
        // Returns at once when injectionDone is set, so repeated calls do not pull from the
        // component again.
        if (injectionDone) return
        super.inject()
        // The generated component must be a FragmentComponentImpl, or the cast throws.
        val component = generatedComponent() as FragmentComponentImpl
        viewModelFactory = component.viewModelFactoryProvider.get()
        analytics = component.appComponent.repositoryStateInteractor()
    }

    val viewModel: TripStatusViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration happens in onAttach because the activity result API needs it before the
        // fragment is created. Each result goes first to the view model, then to a
        // CallbackDispatcher5 built with this fragment and 13.
        addressSearchLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            viewModel.onAddressSearchResult(result)
            CallbackDispatcher5(this, 13).onResult(result)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Views are bound by hand: each required child is looked up in turn, and i holds the id
        // being looked up. If one is missing, the failure message names that view's resource.
        // tvTitle must exist but is not kept in the binding.
        val inflate: View = inflater.inflate(com.pyaterochka.client.R.layout.fragment_search_joint_trip, container, false)
        var i: Int = com.pyaterochka.client.R.id.bGoToDriverApp
        val button: MaterialButton? = ViewBindings.findChildViewById(inflate, com.pyaterochka.client.R.id.bGoToDriverApp) as MaterialButton?
        if (button != null) {
            i = com.pyaterochka.client.R.id.bSearch
            val textAccentButton: TextAccentButton? = ViewBindings.findChildViewById(inflate, com.pyaterochka.client.R.id.bSearch) as TextAccentButton?
            if (textAccentButton != null) {
                i = com.pyaterochka.client.R.id.bSwap
                val floatingActionButton: FloatingActionButton? = ViewBindings.findChildViewById(inflate, com.pyaterochka.client.R.id.bSwap) as FloatingActionButton?
                if (floatingActionButton != null) {
                    i = com.pyaterochka.client.R.id.imageLoader
                    val customProgressBar: CustomProgressBar? = ViewBindings.findChildViewById(inflate, com.pyaterochka.client.R.id.imageLoader) as CustomProgressBar?
                    if (customProgressBar != null) {
                        i = com.pyaterochka.client.R.id.ivPicture
                        val appCompatImageView: AppCompatImageView? = ViewBindings.findChildViewById(inflate, com.pyaterochka.client.R.id.ivPicture) as AppCompatImageView?
                        if (appCompatImageView != null) {
                            // The inflated root must be a LinearLayout; it becomes the binding's
                            // root and the returned view.
                            val linearLayout: LinearLayout = inflate as LinearLayout
                            i = com.pyaterochka.client.R.id.rpvDate
                            val routePointView: RoutePointView? = ViewBindings.findChildViewById(inflate, com.pyaterochka.client.R.id.rpvDate) as RoutePointView?
                            if (routePointView != null) {
                                i = com.pyaterochka.client.R.id.rpvFrom
                                val routePointView2: RoutePointView? = ViewBindings.findChildViewById(inflate, com.pyaterochka.client.R.id.rpvFrom) as RoutePointView?
                                if (routePointView2 != null) {
                                    i = com.pyaterochka.client.R.id.rpvTo
                                    val routePointView3: RoutePointView? = ViewBindings.findChildViewById(inflate, com.pyaterochka.client.R.id.rpvTo) as RoutePointView?
                                    if (routePointView3 != null) {
                                        i = com.pyaterochka.client.R.id.tvTitle
                                        if (ViewBindings.findChildViewById(inflate, com.pyaterochka.client.R.id.tvTitle) as TextView? != null) {
                                            binding = FragmentSearchJointTripBinding().apply {
                                                root = linearLayout
                                                goToDriverAppButton = button
                                                searchButton = textAccentButton
                                                swapButton = floatingActionButton
                                                progressBar = customProgressBar
                                                pictureView = appCompatImageView
                                                dateView = routePointView
                                                fromView = routePointView2
                                                toView = routePointView3
                                            }
                                            return linearLayout
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; i still holds that view's id, so getResourceName
        // gives its full name for the message.
        val string: String = "Missing required view with ID: "
        Failures.raise(string.plus(inflate.resources.getResourceName(i)))
        return null
    }

    override fun onDetach() {
        // Pairs with the registration in onAttach.
        addressSearchLauncher?.unregister()
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Logs the opening event on each view creation.
        analytics.tracker.trackEvent("GDriveSearchOpen")
        super.initViews()
        with(requireActivity()) {
            (this as? BaseFragment5)?.setToolbarElevation(0.0f)
        }
        // Before either point view changes its layout, a short transition begins, so the change
        // animates instead of jumping.
        binding.fromView.setPreLayoutChangesListener {
            releaseBindingTransition()
        }
        binding.toView.setPreLayoutChangesListener {
            releaseBindingTransition()
        }
        // The end icon clears that point. Index 0 is from and 1 is to, the same indexes used when
        // binding routePoints.
        binding.fromView.setButtonEndFirstIconClickListener {
            viewModel.clearPoint(0)
        }
        // setButtonClickListener passes the clicked view and the tag "from" to the handler on each
        // click; the three handlers differ only in the number given with this fragment.
        binding.fromView.setButtonClickListener("from", SortTripsActionHandler(this, 2))
        binding.toView.setButtonEndFirstIconClickListener {
            viewModel.clearPoint(1)
        }
        binding.toView.setButtonClickListener("to", SortTripsActionHandler(this, 0))
        binding.dateView.setButtonEndFirstIconClickListener {
            viewModel.clearDate()
        }
        binding.dateView.setButtonClickListener("date", SortTripsActionHandler(this, 1))
        binding.swapButton.setOnClickListener { viewModel.swapPoints() }
        // The button's label lives in the first section's text1 view
        val searchButton = binding.searchButton
        val text = getText(com.pyaterochka.client.R.string.Find)
        // runCatching and getOrNull keep the old label instead of crashing when the button has no
        // sections or the first section lacks text1.
        runCatching {
            searchButton.sections.getOrNull(0)?.findViewById<TextView>(android.R.id.text1)?.text = text
        }
        // Any section action starts the search; the actionId is ignored.
        binding.searchButton.setCallbacks(object : SectionCallbacks {
            override fun onAction(actionId: Int) {
                viewModel.search()
            }
        })

        binding.goToDriverAppButton.setOnClickListener { viewModel.openDriverApp() }
        // The logo url comes from the remote configuration key. A blank or missing value becomes
        // null, so the request has no data and null cache keys.
        val imageUrl = StringExtensions.toImageUrl(getStringSystemParameterUseCase.execute("SHARED_INTERCITY_SEARCH_LOGO_URL"))
        val imageLoader = imageLoader()
        val picture = binding.pictureView
        val requestBuilder = ImageRequest.Builder(picture.context)
        requestBuilder.data(imageUrl)
        // Both cache keys are the url string itself, so loading the same url again can be served
        // from the memory or disk cache.
        requestBuilder.memoryCacheKey(imageUrl?.toString())
        requestBuilder.diskCacheKey(imageUrl?.toString())
        requestBuilder.placeholderMemoryCacheKey(ImageViewUtils.placeholderKey(picture))
        requestBuilder.target(picture)
        val progressBar = binding.progressBar
        requestBuilder.listener(ProgressImageListener(picture, progressBar, progressBar, picture, picture, progressBar, 1))
        val request = requestBuilder.build()
        imageLoader.enqueue(request)

        // Points are drawn by index: entry 0 on the from view, entry 1 on the to view. A null
        // list, or one shorter than that, yields null, and the view shows its prompt.
        viewModel.routePoints.observe(viewLifecycleOwner) { points ->
            bindRoutePoint(binding.fromView, 0, points?.getOrNull(0))
            bindRoutePoint(binding.toView, 1, points?.getOrNull(1))
        }
        viewModel.searchEnabled.observe(viewLifecycleOwner) { enabled ->
            binding.searchButton.isEnabled = enabled == true
        }
        viewModel.dateTitle.observe(viewLifecycleOwner) { title ->
            binding.dateView.setButtonTitle(title)
        }
        viewModel.swapVisible.observe(viewLifecycleOwner) { visible ->
            binding.swapButton.visibility = if (visible == true) View.VISIBLE else View.GONE
        }
        // Find shows the trips for the points and date, as the screen's results event does (showSharedTrip).
        viewModel.searchEvent.observe(viewLifecycleOwner) { (requireActivity() as JointTripActivity).getViewModel().onResultsEvent.setValue(it) }

        val tripViewModel = viewModel
        val arguments = arguments
        // Defaults to two empty points, from and to, so the screen starts with both slots even
        // without arguments.
        val points = arrayListOf(RoutePoint(null, null), RoutePoint(null, null))
        if (arguments != null) {
            // Parcels without a point are dropped. The extraPoints list replaces the defaults only
            // when at least one point is left, so an empty or all-null list keeps the two empty
            // slots.
            val restoredPoints = BundleExtras.getParcelableList(arguments, "extraPoints", RoutePointParcel::class.java)
                ?.map { it?.point }
                ?.filterNotNull()
            if (restoredPoints != null && !restoredPoints.isEmpty()) {
                points.clear()
                points.addAll(restoredPoints)
            }
            val editedPoints = tripViewModel.editedPoints
            // LiveData's setValue must run on the main thread, so off it the list is posted
            // instead and arrives later.
            if (Looper.getMainLooper().isCurrentThread) {
                editedPoints.value = points
            } else {
                editedPoints.postValue(points)
            }
            val dateWithTimeZone = tripViewModel.dateWithTimeZone
            // The date from extraDate, null when absent, is paired with the time zone of the
            // current city from the rider's login data.
            val pair = Pair(
                BundleExtras.getSerializableValue(arguments, "extraDate", Date::class.java),
                tripViewModel.cityProvider.currentCity?.timeZone
            )
            if (Looper.getMainLooper().isCurrentThread) {
                dateWithTimeZone.value = pair
            } else {
                dateWithTimeZone.postValue(pair)
            }
        } else {
            // Without arguments, the two empty points become the edited points.
            val editedPoints = tripViewModel.editedPoints
            if (Looper.getMainLooper().isCurrentThread) {
                editedPoints.value = points
            } else {
                editedPoints.postValue(points)
            }
            val dateWithTimeZone = tripViewModel.dateWithTimeZone
            // Keeps the date already held and refreshes only the time zone. For example, a date
            // chosen earlier survives while the zone follows the current city.
            val pair = Pair(
                dateWithTimeZone.value?.first,
                tripViewModel.cityProvider.currentCity?.timeZone
            )
            if (Looper.getMainLooper().isCurrentThread) {
                dateWithTimeZone.value = pair
            } else {
                dateWithTimeZone.postValue(pair)
            }
        }
    }

    /**
     * Opens address search for a point: index 0 is from and any other index is to. The tapped slot
     * is logged first.
     */
    fun openAddressSearch(index: Int) {

        if (index == 0)
            analytics.tracker.trackEvent("GDriveSearchWhenceClk")
        else
            analytics.tracker.trackEvent("GDriveSearchWhereClk")

        val intent = Intent(requireContext(), AddressSearchActivity::class.java).apply {
            // The count is 0 while routePoints has no value yet.
            putExtra("extraNumberOfPoints", viewModel.routePoints.value?.size ?: 0)
            putExtra("extraPointIndex", index)
            // The current address is sent only when one exists and its kind is not "empty";
            // otherwise the extra is null.
            putExtra("extraPreviousAddress", viewModel.routePoints.value?.getOrNull(index)?.address?.takeIf { it.kind != "empty" }?.let { AddressRequest(it) })
            putExtra("extraShowNearDrivers", false)
            putExtra("extraAddressesListVisible", false)
        }

        // The picked address comes back through the callback registered in onAttach.
        addressSearchLauncher?.launch(intent)
    }

    /**
     * Gives the base class the search button as its content view.
     */
    override val contentView: View get() = binding.searchButton

    /**
     * Starts a 150 ms AutoTransition on the root's parent, so the next layout change animates.
     * Nothing happens without a ViewGroup parent, and runCatching swallows any failure.
     */
    fun releaseBindingTransition() {
        runCatching {
            val group = binding.root.parent as? ViewGroup
            if (group != null) {
                val transition: Transition = AutoTransition()
                transition.setDuration(150L)
                TransitionManager.beginDelayedTransition(group, transition)
            }
        }
    }

    /**
     * With no address, the title is the prompt (from for index 0, to otherwise) in the secondary
     * colour, and the hint and subtitle are empty. With an address, the prompt moves to the hint
     * and the title turns dark primary. The title then shows the full label, uncut since the limit
     * is Int.MAX_VALUE, with the non-extended description as subtitle.
     */
    fun bindRoutePoint(view: RoutePointView, index: Int, item: RoutePoint?) {
        val address = item?.address
        if (address == null) {
            view.setButtonHint("")
            view.setButtonTitleColor(UiUtils.resolveColor(com.pyaterochka.client.R.attr.SecondaryColor, requireContext()))
            view.setButtonTitle(getString(if (index == 0) com.pyaterochka.client.R.string.WhereYouGoFrom else com.pyaterochka.client.R.string.WhereYouGo))
            view.setButtonSubtitle("")
        } else {
            view.setButtonHint(getString(if (index == 0) com.pyaterochka.client.R.string.WhereYouGoFrom else com.pyaterochka.client.R.string.WhereYouGo))
            view.setButtonTitleColor(UiUtils.resolveColor(com.pyaterochka.client.R.attr.DarkPrimaryTextColor, requireContext()))
            view.setButtonTitle(item.address?.title(Int.MAX_VALUE))
            view.setButtonSubtitle(item.address?.subtitle(false))
        }
    }
}

/*
 * names this screen reads (inferred): the host activity's toolbar is a ToolbarOwner;
 * the previous address goes to the search as the ParcelableRouteAddress the address screens read;
 * a route point's address is its point data; a route point view's button click is the view's click;
 * the search logo's url is the remote configuration's string value (a blank one counts as none);
 * an address's title(max) is its label cut to max, its subtitle(extended) its description line.
 */
private fun SearchJointTripFragment.imageLoader() = imageLoader
/**
 * title passes its limit to formatLabel, and subtitle below passes its flag to formatAddress.
 */
private fun Address.title(maxLength: Int) = formatLabel(maxLength)
private fun Address.subtitle(extended: Boolean) = formatAddress(extended)
private val RoutePoint.address get() = pointData
/**
 * Each click calls action with the clicked view and the fixed tag.
 */
private fun RoutePointView.setButtonClickListener(tag: String, action: (View, String) -> Unit) = setOnClickListener { action(it, tag) }
/**
 * Builds a new use case over remoteConfig on every access.
 */
private val SearchJointTripFragment.getStringSystemParameterUseCase get() = GetStringSystemParameterUseCase(remoteConfig)
private object StringExtensions {
    // Blank strings, including whitespace-only ones, become null.
    fun toImageUrl(value: String?): String? = value?.takeIf { it.isNotBlank() }
}
// The search's current city as the time zone reads it: the rider's login data (TimeValue.timeZoneId), from the
// app graph's LegacyLoginDataHolder, as JointTripActivity's subtitle and SearchIntentViewModel read it.
private val TripStatusViewModel.cityProvider get() = this
/**
 * The Application must be a ComponentHolder whose component is an AppComponent, and provider345's
 * value must be a LegacyLoginDataHolder, or a cast throws. The city is that holder's loginData.
 */
private val TripStatusViewModel.currentCity: TimeValue?
    get() = ((getApplication<android.app.Application>() as ComponentHolder).getComponent() as AppComponent)
        .provider345.get().let { it as LegacyLoginDataHolder }.loginData
/**
 * The time zone is the raw timeZoneId.
 */
private val TimeValue.timeZone get() = timeZoneId
