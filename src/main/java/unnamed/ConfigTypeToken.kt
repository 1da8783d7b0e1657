package unnamed

import com.google.gson.reflect.TypeToken

/** Keeps the Collector type for Gson (TripResultFlow). */
class ConfigTypeToken : TypeToken<Collector>()
