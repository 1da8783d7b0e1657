package unnamed

/**
 * Response whose only field is an optional ID. getId returns null unless the ID was set.
 */
class EmptyResponse : NetResp(0) {
    @JsonFieldName("ID")
    private val id: Long? = null

    fun getId() = id
}
