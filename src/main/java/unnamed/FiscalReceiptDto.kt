/*
 * Gson maps a fiscal receipt's Status and Url; absent fields stay null, and so does an
 * unrecognised status.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class FiscalReceiptDto(
    @SerializedName("Status")
    val status: Status2? = null,
    @SerializedName("Url")
    val url: String? = null
) {
    enum class Status2 {
        @SerializedName("WAIT")
        WAIT,

        @SerializedName("RECEIVED")
        RECEIVED
    }

}
