package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The backend's config answer (TripResultFlow.fetchConfig); its settings hold the review reasons
 * that ReviewTripViewModel offers.
 */
class Collector(
    @SerializedName("Settings") val settings: Settings? = null
)
