/*
 * Holds one bank card's nullable fields, each bound to a key by @field:SerializedName; the canDelete property
 * reads the key CanDeleted.
 */
package unnamed

import com.google.gson.annotations.SerializedName

@kotlinx.parcelize.Parcelize
data class BankCardDto(
    @field:SerializedName("BindingId")
    val bindingId: Long? = null,

    @field:SerializedName("Name")
    val name: String? = null,

    @field:SerializedName("CardStatus")
    val cardStatus: String? = null,

    @field:SerializedName("CanDeleted")
    val canDelete: Boolean? = null,

    @field:SerializedName("MaskedPan")
    val maskedPan: String? = null,
) : android.os.Parcelable
