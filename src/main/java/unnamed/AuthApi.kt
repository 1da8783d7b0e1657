package unnamed

/** The sign-in API (AuthApiClient): code request and check, auth key, outgoing call, Mobile ID. */
interface AuthApi {
    suspend fun sendPhoneRequest(
        phone: String,
        type: AuthCodeTypeDto.AuthCodeType,
        city: String?,
        authKey: String?,
        token: String?,
        code: String?,
        udid: String,
    ): ConfirmAuthCodeResponseDto?

    suspend fun requestWithOrderParams(
        phone: String?,
        type: AuthCodeTypeDto.AuthCodeType,
        params: LinkedHashMap<String, Any>?,
        locale: String?,
        smsToken: String?,
        isDefault: Boolean,
        mcc: String?,
        error: AuthCodeError?,
    ): OrderParamsResponseDto?

    suspend fun requestAuthKey(authKey: String?): AuthKeyResponseDto?

    suspend fun sendRequestWithHeaders(
        phone: String,
        params: Map<String, Any>,
        xFbAvailable: Boolean,
        extra: LinkedHashMap<String, Any>?,
    ): HttpResponse

    suspend fun confirmAuthRequest(phone: String, authReqId: String): Any?
}
