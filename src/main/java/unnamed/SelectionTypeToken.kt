package unnamed

import com.google.gson.reflect.TypeToken

/** Keeps the FetchDetailDto type for Gson (TripResultFlow). */
class SelectionTypeToken : TypeToken<FetchDetailDto>()
