package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * The signed-in user (SP id 108) over the user remote source (SP id 109, LoginHandlerImpl): the
 * answer the last sign-in of this run ended with.
 */
class CoroutineDispatchers(private val remoteSource: LocationSource) {

    private val remote get() = remoteSource.value as LoginHandlerImpl

    fun observe(): Flow<LoginResponseDto?> = remote.loggedIn

    /** True once a sign-in has ended with an auth key. */
    fun isAuthorized(): Boolean = !remote.loggedIn.value?.authKey.isNullOrBlank()
}
