package unnamed

import com.google.gson.annotations.SerializedName

class ServiceDialogSuggestion {
    /**
     * The JSON keys OrderId and ServiceDialog bind to these properties.
     */
    @SerializedName("OrderId")
    var orderId: Long = 0L
        private set

    @SerializedName("ServiceDialog")
    var servicesDialog: ServicesDialog? = null
        private set

    /**
     * Equal when orderId and servicesDialog both match.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other) {
            return true
        } else if (other !is ServiceDialogSuggestion) {
            return false
        } else {
            val that = other
            if (this.orderId != that.orderId) {
                return false
            } else {
                return this.servicesDialog == that.servicesDialog
            }
        }
    }

    /**
     * Combines orderId and servicesDialog with the factor 31.
     */
    override fun hashCode(): Int {
        var result = orderId.hashCode()
        result = 31 * result + (servicesDialog?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ServiceDialogSuggestion(orderId=" + this.orderId + ", servicesDialog=" + this.servicesDialog + ")"
    }

}
