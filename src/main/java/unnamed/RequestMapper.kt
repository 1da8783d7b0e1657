package unnamed

/** Turns the login screens' AuthRequest into the User that HelloSender signs in with. */
object RequestMapper {
    @JvmStatic
    fun toHelloRequest(request: AuthRequest): User = User(
        request.phone, request.idPhone, request.authKey, request.callCentre,
        request.city, request.pin, request.skipPin, request.useBiometrics,
    )
}
