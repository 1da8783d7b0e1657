/*
 * Three visibility states, each mapped by Gson from its uppercase name.
 */
package unnamed

import com.google.gson.annotations.SerializedName

enum class VisibilityState {
    @SerializedName("DISABLED")
    DISABLED,

    @SerializedName("HIDDEN")
    HIDDEN,

    @SerializedName("VISIBLE")
    VISIBLE
}
