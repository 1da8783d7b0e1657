package unnamed

import com.google.gson.reflect.TypeToken

/** The stored city's type for Gson. */
class CityTypeToken : TypeToken<UserLocation>()
