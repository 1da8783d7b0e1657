/*
 * Holds the status, driver name, driver photo URL and price of a trip cancellation response as
 * nullable, read-only fields mapped by SerializedName. Price is a nested value holding a sum and a
 * description as strings. Both classes compare, hash and print by every field, so instances with
 * equal field values are interchangeable as map or set keys.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class TripCancelOrderInfoDto {
    /**
     * None of these fields is assigned in Kotlin code beyond its null initial value.
     */
    @SerializedName("Status")
    private val status: String? = null

    @SerializedName("DriverName")
    private val driverName: String? = null

    @SerializedName("DriverPhotoUrl")
    private val driverPhotoUrl: String? = null

    @SerializedName("Price")
    private val price: Price? = null
    fun getDriverName(): String? {
        return driverName
    }

    fun getDriverPhotoUrl(): String? {
        return driverPhotoUrl
    }

    fun getPrice(): Price? {
        return price
    }

    fun getStatus(): String? {
        return status
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TripCancelOrderInfoDto) {
            return false
        }
        if (status != other.status) {
            return false
        }
        if (driverName != other.driverName) {
            return false
        }
        if (driverPhotoUrl != other.driverPhotoUrl) {
            return false
        }
        // Delegates to Price.equals, so prices compare by sum and description.
        return if (price != other.price) {
            false
        } else true
    }

    override fun hashCode(): Int {
        // Multiplies by 31 over the fields in declaration order with null as 0; all fields null
        // gives 0, and only driverName set gives 31 * 31 * driverName.hashCode().
        var result = status?.hashCode() ?: 0
        result = 31 * result + (driverName?.hashCode() ?: 0)
        result = 31 * result + (driverPhotoUrl?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TripCancelOrderInfoDto(status=$status, driverName=$driverName, driverPhotoUrl=$driverPhotoUrl, price=$price)"
    }

    class Price {
        @SerializedName("Sum")
        private val sum: String? = null

        @SerializedName("Description")
        private val description: String? = null
        fun getDescription(): String? {
            return description
        }

        fun getSum(): String? {
            return sum
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Price) {
                return false
            }
            if (sum != other.sum) {
                return false
            }
            return if (description != other.description) {
                false
            } else true
        }

        override fun hashCode(): Int {
            // With sum null and a description d, the result is 31 * 0 + d.hashCode(), so just d's
            // hash.
            var result = sum?.hashCode() ?: 0
            result = 31 * result + (description?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Price(sum=$sum, description=$description)"
        }
    }
}
