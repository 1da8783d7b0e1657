package unnamed

/*
 * CoroutineLauncher.searchItems' names (the city list's search, CitiesViewModel.cities): a country's locations are its
 * cities, a result is the city's row (CityItem: the city, its name, the country's name, the query); the results by
 * distance are sorted by their value (EntryComparator over IndexedLambda 3). Its two normalizers: no line tells them
 * apart, so both are the search's one normalizer, normalizeForSearch.
 */
val Country.locations: List<UserLocation> get() = cities.filterIsInstance<UserLocation>()

object SearchResultFactory {
    @JvmStatic fun create(country: Country, location: UserLocation, query: String) = CityItem(location, location.name, country.name, query)
}

object TextNormalizer {
    @JvmStatic fun normalize(text: String): String = text.normalizeForSearch()
}

fun TextFormatter.Companion.normalize(text: String): String = text.normalizeForSearch()

object ArrayUtils {
    @JvmStatic fun contains(array: Array<String>, value: String): Boolean = value in array
}

object CollectionUtils {
    @JvmStatic fun <T> sortWith(list: MutableList<T>, comparator: Comparator<in T>) = list.sortWith(comparator)
}

/** Orders entries by what [selector] reads off each (kind 0: ascending). */
class EntryComparator(private val selector: IndexedLambda, private val kind: Int) : Comparator<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(a: Any?, b: Any?): Int = compareValues(selector.select(a) as Comparable<Any>?, selector.select(b) as Comparable<Any>?)
}
