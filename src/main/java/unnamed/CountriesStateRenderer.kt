package unnamed

/**
 * Renders the city/country picker's list state (CountriesCitiesFragment, kind 6): while loading the
 * list keeps its shimmer up; once loaded the list, or its not-found view, shows.
 */
class CountriesStateRenderer(private val binding: FragmentCountriesCitiesBinding, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        binding.list.setForceShow(value == true)
        binding.list.updateEmptyState()
    }
}
