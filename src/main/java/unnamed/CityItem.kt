package unnamed

/**
 * A row of the city list (SelectableListAdapter kind 2): the city, its title (the search [query] is
 * highlighted in it) and a subtitle. A value (CoroutineLauncher.searchItems keeps each result once in a set).
 */
data class CityItem(
    @JvmField val city: UserLocation,
    @JvmField val title: String,
    @JvmField val subtitle: String,
    @JvmField val query: String,
)
