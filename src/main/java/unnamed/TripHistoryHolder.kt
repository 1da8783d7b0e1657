package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Specialises TypeToken to TripHistoryData and adds nothing.
 */
class TripHistoryHolder : TypeToken<TripHistoryData>()
