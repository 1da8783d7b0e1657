package unnamed

import com.google.gson.reflect.TypeToken

/** Keeps the OrderStartStatus type for Gson (TripResultFlow). */
class FormResultTypeToken : TypeToken<OrderStartStatus>()
