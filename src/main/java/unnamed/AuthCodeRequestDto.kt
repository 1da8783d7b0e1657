package unnamed

import com.google.gson.annotations.SerializedName as Key

/**
 * The Key annotations set the wire names, for example smsToken as "smstoken" and lastError as
 * "error"; only lastError can change after construction.
 */
data class AuthCodeRequestDto(
    @Key("locale")
    private val locale: String? = null,
    @Key("phone")
    private val phone: String? = null,
    @Key("type")
    private val type: String? = null,
    @Key("smstoken")
    private val smsToken: String? = null,
    @Key("isDefault")
    private val isDefault: String? = null,
    @Key("error")
    private var lastError: AuthCodeError? = null,
    @Key("mcc")
    private val mcc: String? = null
) {
    override fun toString(): String {
        return "AuthCodeRequestDto(locale=$locale, phone=$phone, type=$type, smsToken=$smsToken, isDefault=$isDefault, lastError=$lastError, mcc=$mcc)"
    }
}
