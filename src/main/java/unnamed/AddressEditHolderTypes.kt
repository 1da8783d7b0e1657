package unnamed

/*
 * The names AddressEditHolder.syncState (back from AddressEditHolderLeftOut) reads from its seven provider
 * slots, written plain from its lines: nothing in the tree holds them, and nothing builds the seven-provider holder
 * yet (AppComponent2LeftOut's addressEditHolder), so no job runs it (inferred from the lines alone).
 */

/** A city as syncState compares it: its id and its zone. */
interface City {
    val cityId: Int?
    val zoneId: Int?
}

/** The session's state: the city the rider is in, if any. */
interface SessionCityState {
    val currentCity: City?
}

/** The session store (slot context). */
interface SessionStore {
    fun getState(): SessionCityState
}

/** The city list (slot timeProvider); force reloads it. */
interface CityListSource {
    suspend fun load(force: Boolean): List<City>
}

/** The service configuration (slot instance). */
interface ServiceConfig {
    val isValid: Boolean
}

/** Whether a service configuration is valid. */
object Validator {
    @JvmStatic
    fun isValid(config: ServiceConfig): Boolean = config.isValid
}

/** A city of the list by its id (slot service). */
interface CityFinder {
    fun find(cityId: Int?, cities: List<City>): City?
}

/** A city of the list by its zone (slot auth). */
interface ZoneFinder {
    fun find(zoneId: Int?, cities: List<City>): City?
}

/** A city by position and zone (slot app): Success(city) or a failure. */
interface LocationResolver {
    suspend fun resolve(latitude: Double?, longitude: Double?, zoneId: Int?): Any?
}

/** Makes a city the current one (slot cache). */
interface CitySelector {
    fun select(city: City)
}
