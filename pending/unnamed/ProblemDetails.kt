package unnamed

/**
 * Every field is null when absent from the payload; only status and title are exposed.
 */
open class ProblemDetails {

    @field:FieldName("errors")
    private val errors: Map<String, List<String>>? = null

    @field:FieldName("type")
    private val type: String? = null

    @field:FieldName("status")
    private val status: Int? = null

    @field:FieldName("title")
    private val title: String? = null

    @field:FieldName("traceId")
    private val traceId: String? = null

    fun getStatus(): Int? {
        return status
    }

    fun getTitle(): String? {
        return title
    }

}
