/*
 * An enum with one urgency value, tagged with the JSON name SROCHNOST.
 */
package unnamed

import com.google.gson.annotations.SerializedName

enum class OrderUrgency {
    @SerializedName("SROCHNOST")
    SROCHNOST,
}
