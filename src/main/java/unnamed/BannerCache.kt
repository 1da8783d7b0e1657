package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * SP id 200 (scoped): the client's settings sent at sign-in; [Config.codes] are the payment types
 * this client offers (LoginRequestBody payTypes), none unless set. BannerRepository (199) takes it lazily.
 */
class BannerCache {
    val config = MutableStateFlow(Config(emptyList()))

    data class Config(val codes: List<String>)
}
