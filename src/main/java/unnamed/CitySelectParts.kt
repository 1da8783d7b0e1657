package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R

/*
 * The city and country lists' helpers (CitySelectFragment, CountrySelectFragment), written from their uses:
 * both lists stand over the activity's CitiesViewModel.
 */

/** CitySelectFragment's observers: 0 the city rows, 1 the countries (the toolbar's country chooser), 2 a load error. */
class CitySelectObservers(private val fragment: CitySelectFragment, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val binding = fragment.binding
        when (kind) {
            0 -> {
                val adapter = fragment.cityAdapter
                // The current city's row carries its label and comes first.
                SpinnerStateUpdater(fragment, 2)(fragment.viewModel.cityRepository.currentState().city)
                val rows = ArrayList<Any?>(value as List<*>)
                adapter.moveSelectedToFront(rows)
                adapter.items = rows
                adapter.notifyDataSetChanged()
                if (binding.list.adapter !== adapter) binding.list.adapter = adapter
                binding.list.updateEmptyState()
            }
            // The chooser shows only when there is more than one country to choose.
            1 -> {
                SpinnerStateUpdater(fragment, 0)((value as List<*>?).orEmpty().size > 1)
                SpinnerStateUpdater(fragment, 1)(fragment.viewModel.country.value)
            }
            else -> binding.notFoundView.text = (value as Throwable?)?.message
        }
        return Unit
    }
}

/** The list's loading state (kind 10): the shimmer shows while the lists load. */
class BindingObservers(
    private val kind: Int,
    private val binding: FragmentCountriesCitiesBinding,
    private val fragment: CountriesCitiesFragment,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        binding.list.setLoading(value == true)
        return Unit
    }
}

/** The toolbar's country chooser (ClickHandler 10) asks for the country list, which opens over the city list (inferred: the one control CitySelectFragment adds). */
fun CitySelectFragment.interCityDetector() {
    spinnerBinding.countrySpinner.setOnClickListener(ClickHandler(this, 10))
    viewModel.listMode.observe(viewLifecycleOwner) { if (it == CityListMode.COUNTRIES) showCountries() }
}

/** The country list, as the view model's list mode asks for it. */
fun CitySelectFragment.showCountries() {
    parentFragmentManager.beginTransaction()
        .replace(R.id.fragment_container, CountrySelectFragment())
        .addToBackStack(null)
        .commit()
}

// SpinnerStateUpdater's names: the chooser button, the selected city (its row comes first) and the list's refresh.
typealias LocationModel = UserLocation
val PriravikSpinnerBinding.spinnerText get() = countrySpinner
var SelectableListAdapter.selectedId: Int?
    get() = extra as Int?
    set(id) { extra = id }
fun SelectableListAdapter.notifyChanged() = notifyDataSetChanged()

/** CountrySelectFragment's actions: 0 the search field's keyboard action (the keyboard hides), 1 the view model. */
class CountrySelectAction(private val fragment: CountrySelectFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> fragment.view?.let { KeyboardUtils.hideKeyboard(fragment, it) } ?: Unit
        else -> fragment.viewModel
    }
}

object InputUtils {
    /** The field's keyboard action runs [action]. */
    fun bindAction(field: TextView, action: () -> Any?) = field.setOnImeListener(action)
}

fun CountrySelectFragment.viewModel(): CitiesViewModel = viewModel
fun CountrySelectFragment.binding(): FragmentCountriesCitiesBinding = binding

/** The country list's rows (kind 11): a tapped country's cities show in the city list. */
fun BindingAction(kind: Int, binding: FragmentCountriesCitiesBinding, fragment: CountrySelectFragment): (Any?) -> Any? = { rows ->
    val adapter = binding.list.adapter as? CountryListAdapter
        ?: CountryListAdapter(fragment).also { binding.list.adapter = it }
    adapter.submit((rows as List<*>?).orEmpty().filterIsInstance<CountryInfo>())
    binding.list.updateEmptyState()
    Unit
}

class CountryListAdapter(private val fragment: CountrySelectFragment) : RecyclerView.Adapter<TextTripleViewHolder>() {
    private var countries: List<CountryInfo> = emptyList()

    fun submit(list: List<CountryInfo>) {
        countries = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = countries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextTripleViewHolder {
        val view = LayoutInflaterUtils.inflate(parent, R.layout.item_simple, parent, false)
        return TextTripleViewHolder(view).apply {
            primaryText = view.findViewById(R.id.title)
            secondaryText = view.findViewById(R.id.subtitle)
            view.findViewById<View>(R.id.currentCity_label).visibility = View.GONE
        }
    }

    override fun onBindViewHolder(holder: TextTripleViewHolder, position: Int) {
        val country = countries[position]
        holder.primaryText?.text = country.name
        holder.secondaryText?.text = country.code
        holder.itemView.setOnClickListener {
            fragment.viewModel.selectCountry(country)
            val manager = fragment.parentFragmentManager
            // Opened from the city list: back to it; opened first (ONLY_COUNTRIES): the city list follows.
            if (manager.backStackEntryCount > 0) {
                manager.popBackStack()
            } else {
                manager.beginTransaction().replace(R.id.fragment_container, CitySelectFragment()).commit()
            }
        }
    }
}

/** The country list's name for the search toolbar (CountrySelectFragment). */
val FragmentCountriesCitiesBinding.toolbarLayout: ToolbarSearchBinding get() = toolbarRoot
