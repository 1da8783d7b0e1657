package unnamed

/** The sign-in state the meet-points panel's PhoneAuthHelper holds (Hilt_MeetPointsPanel): the account's. */
class AuthProvider(val user: CoroutineDispatchers)
