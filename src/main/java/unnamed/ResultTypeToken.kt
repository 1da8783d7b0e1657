package unnamed

import com.google.gson.reflect.TypeToken

class ResultTypeToken : TypeToken<TripsResponse>()
