package unnamed

/**
 * The served cities, kept for CityResolver (id 311) and filled by SuspendStateDispatcher after a
 * city list load (SP id 312); no first-commit class found.
 */
class CityCache {
    @Volatile
    private var cities: List<UserLocation> = emptyList()

    fun update(cities: List<Any?>) {
        this.cities = cities.filterIsInstance<UserLocation>()
    }

    /** The city of [cityId] from the cache; while the cache is empty, [load] fills it first. */
    suspend fun find(cityId: Int, load: suspend () -> List<UserLocation>): UserLocation? {
        if (cities.isEmpty()) cities = load()
        return cities.firstOrNull { it.id == cityId }
    }
}
