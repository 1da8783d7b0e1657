/*
 * Gson model for a tariffId and time pair. Both fields start at 0, so keys missing from the JSON
 * leave them at 0, and only Gson or this class can set them.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class TariffDeliveryTimeResponse {

    @SerializedName("tariffId")
    var tariffId: Int = 0
        private set

    @SerializedName("time")
    var time: Int = 0
        private set

    override fun equals(other: Any?): Boolean {
        var returning = false
        if (this === other) {
            returning = true
        }
        else if (other is TariffDeliveryTimeResponse && tariffId == other.tariffId && time == other.time) {
            returning = true
        }
        return returning
    }

    /**
     * Example: tariffId 2 and time 15 give 31*2+15 = 77.
     */
    override fun hashCode(): Int = (31 * tariffId.hashCode()) + time.hashCode()

    override fun toString(): String = "TariffDeliveryTimeResponse(tariffId=${tariffId}, time=${time})"
}
