/*
 * Holds a Gson-mapped error body with errors, type, status, title and traceId. Only status and
 * title are exposed, and each stays null when its key is absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

open class ProblemDetails {

    @field:SerializedName("errors")
    private val errors: Map<String, List<String>>? = null

    @field:SerializedName("type")
    private val type: String? = null

    @field:SerializedName("status")
    private val status: Int? = null

    @field:SerializedName("title")
    private val title: String? = null

    @field:SerializedName("traceId")
    private val traceId: String? = null

    fun getStatus(): Int? {
        return status
    }

    fun getTitle(): String? {
        return title
    }

}
