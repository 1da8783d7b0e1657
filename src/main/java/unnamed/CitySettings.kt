package unnamed

/**
 * The account's city as the order map reads it (OrderMapViewModel): its name with its region, its
 * season theme and its map settings. The login answer carries no region, season theme or map
 * settings, so they stay empty.
 */
class CitySettings(val cityName: CityName?, val seasonTheme: SeasonTheme, val mapConfig: MapConfig? = null)

/** A city's name and region (the map's initial camera labels). */
class CityName(val name: String, val region: String)

fun LoginResponseDto.toCitySettings(): CitySettings = CitySettings(city?.name?.let { CityName(it, "") }, SeasonTheme(""))

/** How long the map's camera moves take; no map settings reach the app, so the map's own default. */
val MapConfig.animationDuration: Long? get() = null
