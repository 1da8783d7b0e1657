/*
 * Gson model reading the JSON "data" array as RCHost items, null if the field is absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

open class DataListResponse {

    @SerializedName("data")
    private val data: List<RCHost>? = null

    fun getData(): List<RCHost>? {
        return data
    }
}
