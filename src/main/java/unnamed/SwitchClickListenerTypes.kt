package unnamed

/*
 * SwitchClickListener 17's country list: another version of the cities screen's country step (a country of one city
 * picks it, other countries are reported; the built one is CitySelectFragment over CitiesViewModel), written plain
 * from its lines. Nothing builds the listener with kind 17.
 */

interface CountryRow {
    val item: Any?
}

interface CountryAdapter {
    val host: CountryPickerHost
}

interface CountryPickerHost {
    val fragment: Any?
}

interface CountryPickerFragment {
    fun viewModel(): CountryPickerViewModel
}

interface CountryPickerViewModel {
    val analytics: CountryPickerAnalytics
    val autoSelectEnabled: Boolean
    val autoSelectBlocked: Boolean
    val selectedCityId: ValueEmitter
    val selectedCountry: ValueEmitter
    val currentCountry: CurrentValue
    val cityItems: ValueEmitter
    val query: ValueEmitter
    val screen: ValueEmitter
    val otherCountry: ValueEmitter

    fun listOptions(): Any?
}

interface CountryPickerAnalytics {
    val enabled: Boolean
    val tracker: AnalyticsTracker
}

fun interface ValueEmitter {
    fun emit(value: Any?)
}

fun interface CurrentValue {
    fun current(): Any?
}

/** A country of the list and its cities. */
interface CountryItem {
    val cities: List<Any?>
}

/** The list's "other country" entry. */
interface OtherCountryItem

/** A city of a country (the built City is AddressEditHolder's, with cityId and zone). */
interface CountryCity {
    val id: Int
    val name: String?
}

enum class PickerScreen { CITIES }
