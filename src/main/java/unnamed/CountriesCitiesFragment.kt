/*
 * Shows a country or city list with a search toolbar, using a view model shared with the host
 * activity. onCreateView inflates the layout and builds the binding by hand: it looks up each
 * required view and throws a NullPointerException naming any missing id. onViewCreated wires the
 * list's empty view, loading shimmer, divider and scroll listener. It then moves the app bar out
 * of sight above the screen, adds back navigation unless the view model hides it, and renders each
 * state from stateLiveData.
 */
package unnamed

import unnamed.ViewUtils
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputEditText
import com.pyaterochka.client.R
import com.priravik.feature.widget.RecyclerViewLoadingSupport
import com.priravik.feature.widget.ShimmerPriravikLayout

open class CountriesCitiesFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentCountriesCitiesBinding

    /**
     * Scoped to the activity, so fragments of that activity that ask for this type share the
     * instance, and it outlives this fragment's view.
     */
    val viewModel: CountriesCitiesViewModel by activityViewModels()

    /**
     * Centers the TextView children present in the toolbar at call time. Views added to it later
     * keep their own gravity.
     */
    fun fixToolbarTextAlignment() {
        binding.toolbarRoot.toolbar.let { toolbar ->
            for (index in 0 until toolbar.childCount) {
                val child = toolbar.getChildAt(index)
                if (child is TextView) {
                    child.gravity = Gravity.CENTER_VERTICAL
                    child.textAlignment = View.TEXT_ALIGNMENT_CENTER
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with a null parent, so the root's layout params from the XML are not resolved
        // against a container.
        val view = inflater.inflate(R.layout.fragment_countries_cities, null, false)
        val appBarView = ViewBindings.findChildViewById<View>(view, R.id.ablToolbarRoot)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ablToolbarRoot))
        val searchContainer = ViewBindings.findChildViewById<LinearLayout>(appBarView, R.id.llSearchContainer)
            ?: throw NullPointerException("Missing required view with ID: " + appBarView.resources.getResourceName(R.id.llSearchContainer))
        val searchBar = ViewBindings.findChildViewById<TextInputEditText>(appBarView, R.id.search_bar)
            ?: throw NullPointerException("Missing required view with ID: " + appBarView.resources.getResourceName(R.id.search_bar))
        // Only checked for presence, and the binding keeps no reference to it; the same holds for
        // loader below.
        ViewBindings.findChildViewById<LinearLayout>(appBarView, R.id.token_container)
            ?: throw NullPointerException("Missing required view with ID: " + appBarView.resources.getResourceName(R.id.token_container))
        val toolbar = ViewBindings.findChildViewById<Toolbar>(appBarView, R.id.tool_bar)
            ?: throw NullPointerException("Missing required view with ID: " + appBarView.resources.getResourceName(R.id.tool_bar))
        val toolbarShadow = ViewBindings.findChildViewById<View>(appBarView, R.id.toolbar_shadow)
            ?: throw NullPointerException("Missing required view with ID: " + appBarView.resources.getResourceName(R.id.toolbar_shadow))
        // The cast needs ablToolbarRoot to be an AppBarLayout, or it throws ClassCastException.
        val toolbarRoot = ToolbarSearchBinding(appBarView as AppBarLayout, searchContainer, searchBar, toolbar, toolbarShadow)

        val contentLayout = ViewBindings.findChildViewById<FrameLayout>(view, R.id.content_layout)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.content_layout))
        val list = ViewBindings.findChildViewById<RecyclerViewLoadingSupport>(view, R.id.list)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.list))
        ViewBindings.findChildViewById<View>(view, R.id.loader)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.loader))
        val notFoundView = ViewBindings.findChildViewById<TextView>(view, R.id.not_found_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.not_found_view))
        val shimmerView = ViewBindings.findChildViewById<View>(view, R.id.shimmer_empty)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.shimmer_empty))
        // onViewCreated later casts this binding's target and extra to their concrete types.
        val shimmerEmpty = SharedHelper.bind(shimmerView)

        // This cast likewise needs the layout root to be a CoordinatorLayout.
        binding = FragmentCountriesCitiesBinding(
            view as CoordinatorLayout,
            toolbarRoot,
            contentLayout,
            list,
            notFoundView,
            shimmerEmpty
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            // The not-found text is the list's empty view and stays in the hierarchy instead of
            // being removed.
            list.emptyView = notFoundView
            list.isRemoveEmptyView = false
            list.addItemDecoration(ListDividerDecoration(requireContext(), 0))
            list.setOnScrollListener(CountriesCitiesScrollListener(this@CountriesCitiesFragment, 0))

            shimmerEmpty.apply {
                (target as ShimmerPriravikLayout).addPlaceholders(2, 6, extra as LinearLayout)
                list.setLoadingView(target as ShimmerPriravikLayout)
            }
            list.setForceShow(true)

            toolbarRoot.let { root ->
                root.toolbar.let { toolbar ->

                    // Start with the app bar moved out of sight above the screen
                    root.appbar.apply {
                        // The app bar is not laid out yet, so it is measured with UNSPECIFIED
                        // specs to get a height. Shifting it up by that height puts its bottom
                        // edge at the top: a measuredHeight of 168 gives translationY -168f.
                        this.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                        translationY = measuredHeight * -1.0f
                    }

                    // When the view model hides navigation, the toolbar gets no icon, description
                    // or click handler.
                    if (!viewModel.isNavigationHidden) {
                        requireContext().let { ctx ->
                            ViewUtils.setupNavigationIcon(toolbar, ctx)
                        }
                        toolbar.setNavigationContentDescription(R.string.back)
                        toolbar.setNavigationOnClickListener { onBackPressed() }

                    }
                }
            }
        }
        // Tied to viewLifecycleOwner, so the renderer holding this binding stops getting states
        // once the view is destroyed.
        viewModel.stateLiveData.observe(viewLifecycleOwner, ObserverAdapter(2, CountriesStateRenderer(binding, 6)))
    }

    /** The toolbar's back: the activity's back dispatcher (as ClickHandler 5's backNavigator.goBack()). */
    fun onBackPressed() {
        // Does nothing while the fragment is detached. Otherwise the dispatcher runs the enabled
        // callbacks or the activity's default back action.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

}
