package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName annotations set the wire names, for example smsToken as "smstoken" and lastError as
 * "error"; only lastError can change after construction.
 */
data class AuthCodeRequestDto(
    @SerializedName("locale")
    private val locale: String? = null,
    @SerializedName("phone")
    private val phone: String? = null,
    @SerializedName("type")
    private val type: String? = null,
    @SerializedName("smstoken")
    private val smsToken: String? = null,
    @SerializedName("isDefault")
    private val isDefault: String? = null,
    @SerializedName("error")
    private var lastError: AuthCodeError? = null,
    @SerializedName("mcc")
    private val mcc: String? = null
) {
    override fun toString(): String {
        return "AuthCodeRequestDto(locale=$locale, phone=$phone, type=$type, smsToken=$smsToken, isDefault=$isDefault, lastError=$lastError, mcc=$mcc)"
    }
}
