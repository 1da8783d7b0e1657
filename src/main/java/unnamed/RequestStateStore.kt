package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Store for RequestState values; all behaviour comes from TypeToken.
 */
class RequestStateStore : TypeToken<RequestState>()
