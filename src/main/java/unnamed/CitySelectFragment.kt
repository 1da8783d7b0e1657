/*
 * A city picker screen built on CountriesCitiesFragment. onCreateView adds a hidden country button
 * to the toolbar it inherits. onViewCreated sets the title, hooks up the search field and
 * subscribes to the view model's cities, countries, loading and errors data. onStart logs an
 * opening event, and onDestroyView unhooks the list adapter. spinnerBinding exists only once
 * onCreateView has run.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.pyaterochka.client.R
import unnamed.MultiTextWatcher as FragmentTextWatcher
import unnamed.TaskFunction

class CitySelectFragment : CountriesCitiesFragment() {

    /**
     * Assigned only in onCreateView when the country_spinner child is found; otherwise that method
     * throws, so any read before it fails.
     */
    lateinit var spinnerBinding: PriravikSpinnerBinding
    val cityAdapter = SelectableListAdapter(emptyList<Any?>(), FragmentLambdas(this, 9))

    override fun onDestroyView() {
        // cityAdapter is a fragment field that outlives each view, so the list drops it before the
        // base class tears the view down.
        binding.list.adapter = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val model = viewModel
        val analytics = model.analytics
        val city = model.cityRepository.currentState().city
        // A missing city gives a null id, sent as the text "null" in the event.
        val cityId = city?.id
        if (analytics.enabled) {
            analytics.tracker.track(AnalyticsEvent(4, "tCitiesOpen", mapOf("id" to cityId.toString())))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        val toolbar = binding.toolbarRoot.toolbar

        // Inflated against the toolbar for its layout params but not attached; it is added below
        // with its own Toolbar.LayoutParams.
        val spinnerView = inflater.inflate(R.layout.priravik_spinner, toolbar, false)
        val countrySpinner = ViewBindings.findChildViewById<MaterialButton>(spinnerView, R.id.country_spinner)
        if (countrySpinner != null) {
            spinnerBinding = PriravikSpinnerBinding(spinnerView as FrameLayout, countrySpinner)
            val layoutParams = Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                this.gravity = Gravity.END
            }
            // It starts hidden, and nothing in this class shows it.
            spinnerBinding.root.visibility = View.GONE
            toolbar.addView(spinnerBinding.root, layoutParams)

            return root
        }
        // Reached only when the spinner view lacks the country_spinner child; the message names
        // the missing resource.
        throw NullPointerException("Missing required view with ID: " + spinnerView.resources.getResourceName(R.id.country_spinner))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewBinding = binding
        super.onViewCreated(view, savedInstanceState)

        val toolbarContainer = viewBinding.toolbarRoot
        toolbarContainer.toolbar.setTitle(R.string.select_city)

        val searchField = toolbarContainer.searchInput
        searchField.addTextChangedListener(FragmentTextWatcher(this, 3))
        searchField.setOnImeListener(TaskFunction(this, 20))

        interCityDetector()

        // All four observers are bound to viewLifecycleOwner, so they stop with the view; the
        // cities, countries and errors observers differ only by case 0, 1 and 2.
        viewModel.cities.observe(viewLifecycleOwner, ObserverAdapter(13, CitySelectObservers(this, 0)))
        viewModel.countries.observe(viewLifecycleOwner, ObserverAdapter(13, CitySelectObservers(this, 1)))
        viewModel.loading.observe(viewLifecycleOwner, ObserverAdapter(13, BindingObservers(10, viewBinding, this)))
        viewModel.errors.observe(viewLifecycleOwner, ObserverAdapter(13, CitySelectObservers(this, 2)))
    }
}
