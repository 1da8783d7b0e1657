package unnamed

/** Why a sign-in state ended (ApiClient2.resetState at logout: no error). */
class ErrorResult2(val error: Throwable?)

/** The login handler's sign-in answer as ApiClient2.resetState replaces it. */
class SignInState(private val handler: LoginHandlerImpl) {
    /** The handler now holds [login]; null is signed out, which CoroutineDispatchers' readers see at once. */
    fun replace(login: LoginResponseDto?, reason: ErrorResult2) {
        handler.loggedIn.value = login
    }
}

/** LogoutInteractor's ApiClient2 (page 13) is over the login handler (SP 109). */
val LoginHandlerImpl.state: SignInState get() = SignInState(this)
