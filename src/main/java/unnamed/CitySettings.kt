package unnamed

/**
 * The account's city as the order map reads it (OrderMapViewModel): its name and season theme. The
 * login answer carries no season theme, so it stays the empty one.
 */
class CitySettings(val cityName: String?, val seasonTheme: SeasonTheme)

fun LoginResponseDto.toCitySettings(): CitySettings = CitySettings(city?.name, SeasonTheme(""))
