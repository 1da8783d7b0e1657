/*
 * Holds one bank card's nullable fields, each bound to a key by @field:i57; the canDelete property
 * reads the key CanDeleted.
 */
package unnamed

data class BankCardDto(
    @field:i57("BindingId")
    val bindingId: Long? = null,

    @field:i57("Name")
    val name: String? = null,

    @field:i57("CardStatus")
    val cardStatus: String? = null,

    @field:i57("CanDeleted")
    val canDelete: Boolean? = null,

    @field:i57("MaskedPan")
    val maskedPan: String? = null,
)
