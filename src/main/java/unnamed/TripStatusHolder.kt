package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Specialises TypeToken to TripStatusData and adds nothing.
 */
class TripStatusHolder : TypeToken<TripStatusData>()
