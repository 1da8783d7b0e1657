/*
 * Shows joint trip search results. onCreateView inflates the layout, looks up each required child
 * and builds the binding only when all are found. onViewCreated wires refresh, list, shimmer and
 * button listeners, subscribes eight view-model streams to FragmentAction cases 0 to 7 and seeds
 * the view model's points and date from the arguments. onStart refreshes the view model on every
 * start, and the regular order launcher lives from onAttach to onDetach.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.priravik.feature.widget.RecyclerViewLoadingSupport
import com.priravik.feature.widget.ShimmerPriravikLayout
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.feature.widget.TextAccentButton
import java.util.Date
import unnamed.RoutePointParcel as PointParcel
import unnamed.MultiTaskHandler
import unnamed.JointTripFragmentCallback as FragmentAction
import unnamed.ResultContract as ScreenResultContract
import unnamed.ToolbarOwner as ActivityHost

class ResultsJointTripFragment : BaseFragment() {

    lateinit var binding: FragmentResultsJointTripBinding
    val viewModel: ResultsJointTripViewModel by viewModels()
    // an AndroidViewModel built from the Application (Hilt's fragment factory has no entry point here).
    override val defaultViewModelProviderFactory get() = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
    /**
     * Null until onAttach registers it.
     */
    var regularOrderLauncher: ActivityResultLauncher<*>? = null
    lateinit var dialogAnalytics: AlertDialogBuilder
    var adapter: RouteAdapter? = null
    var onBack: () -> Unit = DefaultAction(28)
    lateinit var jointTripSaver: SearchFocusTask
    var callbacks: TripInteractionListener? = null

    // The login gate (JointTripFragmentCallback 3): the action that waits for a sign-in runs when the login
    // screen comes back signed in.
    var pendingAction: Runnable? = null
    /**
     * Registered as a field initializer, during construction, since registerForActivityResult must
     * be called before the fragment reaches CREATED.
     */
    val loginLauncher: ActivityResultLauncher<android.content.Intent>? =
        registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()) { result ->
            val action = pendingAction
            // Cleared before the result code is checked, so a cancelled login also drops the
            // waiting action and no action runs twice.
            pendingAction = null
            if (result.resultCode == android.app.Activity.RESULT_OK) action?.run()
        }

    /**
     * Throws UninitializedPropertyAccessException if read before onCreateView has built the
     * binding.
     */
    override val contentView: View get() {
        return binding.rootLayout
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Each lookup below returns early through missingView; if Failures.raise returns,
        // onCreateView yields null and binding stays unset.
        val root = inflater.inflate(
            com.pyaterochka.client.R.layout.fragment_results_joint_trip,
            group, false
        )

        val bCreateRegularOrder = ViewBindings.findChildViewById(root, com.pyaterochka.client.R.id.bCreateRegularOrder)
            as TextAccentButton?
            ?: return missingView(root, com.pyaterochka.client.R.id.bCreateRegularOrder)

        // The root view is passed twice to the binding, as its root and as a second field.
        val layout = root as ConstraintLayout

        val loader = ViewBindings.findChildViewById<View>(root, com.pyaterochka.client.R.id.loader)
            ?: return missingView(root, com.pyaterochka.client.R.id.loader)
        // The same progress bar is passed as both fields of LoaderBinding.
        val progressBar = loader as PriravikProgressBar
        val loaderBinding = LoaderBinding(progressBar, progressBar)

        val rvTrips = ViewBindings.findChildViewById(root, com.pyaterochka.client.R.id.rvTrips)
            as RecyclerViewLoadingSupport?
            ?: return missingView(root, com.pyaterochka.client.R.id.rvTrips)

        val shimmerView = ViewBindings.findChildViewById<View>(root, com.pyaterochka.client.R.id.shimmer_empty)
            ?: return missingView(root, com.pyaterochka.client.R.id.shimmer_empty)
        val shimmerBinding = SharedHelper.bind(shimmerView)

        val srlContent = ViewBindings.findChildViewById(root, com.pyaterochka.client.R.id.srlContent)
            as SwipeRefreshLayout?
            ?: return missingView(root, com.pyaterochka.client.R.id.srlContent)

        val tvNotFound = ViewBindings.findChildViewById(root, com.pyaterochka.client.R.id.tvNotFound)
            as TextView?
            ?: return missingView(root, com.pyaterochka.client.R.id.tvNotFound)

        // binding is set only after every lookup succeeds, and onViewCreated and contentView
        // read it.
        binding = FragmentResultsJointTripBinding(
            layout, bCreateRegularOrder, layout, loaderBinding, rvTrips, shimmerBinding, srlContent, tvNotFound
        )

        return layout
    }

    private fun missingView(view: View, id: Int): View? {
        // getResourceName gives the full resource name of the missing id for the message.
        Failures.raise("Missing required view with ID: " + view.resources.getResourceName(id))
        return null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered again on each attach; onDetach unregisters it, so attaches and registrations
        // stay paired.
        regularOrderLauncher = registerForActivityResult(ScreenResultContract(2), ResultsCallbacks(this))
    }

    override fun onDetach() {
        super.onDetach()
        regularOrderLauncher?.unregister()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from another screen.
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.initViews()
        val host = activity as? ActivityHost
        host?.setHeaderAlpha(1.0f)

        val b = binding

        // The same ResultsCallbacks type used for the launcher result also serves as the
        // pull-to-refresh listener.
        b.refreshLayout.setOnRefreshListener(ResultsCallbacks(this))

        b.recycler.apply {
            // The recycler shows emptyText when it has no items and the shimmer while loading.
            emptyView = b.emptyText
            customEmptyViewAnimate = true
            layoutManager = LinearLayoutManager(requireContext())
            addOnScrollListener(ListListener(this@ResultsJointTripFragment, 7))
            // fillPlaceholders takes content type 6 first, then a count of 6 placeholders.
            val shimmer = b.shimmerBinding
            (shimmer.shimmerLayout as ShimmerPriravikLayout).fillPlaceholders(6, 6, shimmer.itemsContainer as LinearLayout)
            setLoadingView(shimmer.shimmerLayout as ShimmerPriravikLayout)
            setForceShow(true)
        }

        b.actionButton.setCallbacks(MultiTaskHandler(this, 8))

        // The second FragmentAction argument picks its handler, cases 0 to 7 here and 8 for back
        // press; observers bound to viewLifecycleOwner are removed when the view is destroyed.
        viewModel.tripsState.observe(viewLifecycleOwner, FragmentAction(this, 0))
        viewModel.refreshingEvent.observe(viewLifecycleOwner, FragmentAction(this, 1))
        viewModel.errorEvent.observe(viewLifecycleOwner, FragmentAction(this, 2))
        viewModel.messageEvent.observe(viewLifecycleOwner, FragmentAction(this, 3))
        viewModel.loadingState.observe(viewLifecycleOwner, FragmentAction(this, 4))
        viewModel.emptyState.observe(viewLifecycleOwner, FragmentAction(this, 5))
        viewModel.openTripEvent.observe(viewLifecycleOwner, FragmentAction(this, 6))
        viewModel.buttonState.observe(viewLifecycleOwner, FragmentAction(this, 7))

        val vm = viewModel
        val bundle = arguments
        val dateData = vm.date
        val pointsData = vm.points

        // Two RoutePoint(null, null) defaults, kept unless the arguments supply at least one
        // non-null point.
        val points = arrayListOf(RoutePoint(null, null), RoutePoint(null, null))

        // Values are set directly on the main thread and posted from any other thread
        if (bundle != null) {
            val parcels = BundleUtils.getParcelableList(bundle, "extraPoints", PointParcel::class.java)
            if (parcels != null) {
                // A null parcel or a parcel with a null point is dropped; for example parcels
                // holding a null point and one point p give [p], which replaces both defaults.
                val extracted = parcels.map { it?.point }
                val filtered = extracted.filterNotNull()
                if (filtered.isNotEmpty()) {
                    points.clear()
                    points.addAll(filtered)
                }
            }
            if (Looper.getMainLooper().isCurrentThread) pointsData.value = points else pointsData.postValue(points)

            // Null when the arguments have no date.
            val date = BundleUtils.getSerializableValue(bundle, "extraDate", Date::class.java)
            if (Looper.getMainLooper().isCurrentThread) dateData.value = date else dateData.postValue(date)
        } else {
            if (Looper.getMainLooper().isCurrentThread) pointsData.value = points else pointsData.postValue(points)
            if (Looper.getMainLooper().isCurrentThread) dateData.value = null else dateData.postValue(null)
        }

        // Bound to viewLifecycleOwner, so the back callback is removed with the view; it runs
        // FragmentAction case 8.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, onBackPressed = FragmentAction(this, 8))
    }
}

// The host activity's toolbar (JointTripActivity is a ToolbarOwner): the header's alpha is the toolbar's.
private fun ActivityHost.setHeaderAlpha(alpha: Float) = setToolbarAlpha(alpha)
// The results' loading shimmer (shimmer_joint_trips, bound by SharedHelper.bind): its layout and the
// container its joint trip placeholders (ShimmerPriravikLayout content type 6) go in.
private val SharedHelper.shimmerLayout get() = target
private val SharedHelper.itemsContainer get() = extra
/**
 * Forwards its arguments to addPlaceholders unchanged.
 */
private fun ShimmerPriravikLayout.fillPlaceholders(contentType: Int, count: Int, group: android.view.ViewGroup) =
    addPlaceholders(contentType, count, group)
