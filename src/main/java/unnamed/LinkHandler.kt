package unnamed

import android.content.Context

/** SP id 187: SupportRepository (185) takes it lazily; the login app link's user is saved through it. */
class LinkHandler(environment: LocationSource, private val accountRepository: LocationSource, context: Context) {

    /**
     * Signs in the user a login app link carries (AppLinkRouteJob, through RemoteGateway.importJson):
     * the sign-in answer's phone, id, auth key, call centre and city go where the stored user is read
     * from (CredentialsStore, AuthStorage).
     */
    fun save(user: LoginResponseDto) {
        (accountRepository.get() as AccountRepository).store().run {
            put(PreferenceKey("phone"), user.phone.orEmpty())
            put(PreferenceKey("id_phone"), user.idPhone ?: 0L)
            put(PreferenceKey("authKey"), user.authKey.orEmpty())
            put(PreferenceKey("call_centre"), user.callCentre.orEmpty())
            put(PreferenceKey("city"), GsonHelper.toJson(user.location))
        }
    }
}
