/*
 * Body object with four optional annotated fields, all private, so outside code sees them only
 * through equals, hashCode and toString. A nested OrderStatusFormat carries a list of excluded
 * entries.
 */
package unnamed

import com.google.gson.annotations.SerializedName

internal class LoginRequestBody constructor(
    @SerializedName("isEmulator")
    private val isEmulator: Int? = null,
    @SerializedName("ssid")
    private val ssid: String? = null,
    @SerializedName("payTypes")
    private val payTypes: List<String?>? = null,
    @SerializedName("orderStatusFormat")
    private val orderStatusFormat: OrderStatusFormat? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginRequestBody) return false

        return isEmulator == other.isEmulator && ssid == other.ssid && payTypes == other.payTypes && orderStatusFormat == other.orderStatusFormat
    }

    override fun hashCode(): Int {
        // Null fields count as 0, so a body built with no arguments hashes to 0.
        var result = isEmulator?.hashCode() ?: 0
        result = 31 * result + (ssid?.hashCode() ?: 0)
        result = 31 * result + (payTypes?.hashCode() ?: 0)
        result = 31 * result + (orderStatusFormat?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LoginRequestBody(" + "isEmulator=" + isEmulator + ", " + "ssid=" + ssid + ", " + "payTypes=" + payTypes + ", " + "orderStatusFormat=" + orderStatusFormat + ")"
    }

    /**
     * The exclude list itself is required but may contain null entries. Even an empty list still
     * gives a non-null orderStatusFormat.
     */
    class OrderStatusFormat(
        @SerializedName("exclude")
        private val exclude: List<String?>,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OrderStatusFormat) return false

            return exclude == other.exclude
        }

        override fun hashCode(): Int {
            return exclude.hashCode()
        }

        override fun toString(): String {
            return "OrderStatusFormat(" + "exclude=" + exclude + ")"
        }
    }
}
