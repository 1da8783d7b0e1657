package unnamed

/**
 * Sums are kept as strings, and every field defaults to null. description is read from the
 * "operationTypeDescription" key.
 */
data class AccountMovementDto(
    @field:JsonField("bonusSum")
    val bonusSum: String? = null,
    @field:JsonField("sum")
    val sum: String? = null,
    @field:JsonField("date")
    val date: String? = null,
    @field:JsonField("operationTypeDescription")
    val description: String? = null,
    @field:JsonField("spending")
    val spending: Boolean? = null
)
