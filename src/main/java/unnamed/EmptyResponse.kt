/*
 * A response whose only field is an ID, which stays null when the JSON omits it.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class EmptyResponse : NetResp(0) {
    @SerializedName("ID")
    private val id: Long? = null

    fun getId() = id
}
