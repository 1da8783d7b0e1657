package unnamed

/**
 * The startup config the splash loads (SplashPresenter.loadTimeValue): whether an update is
 * required, and whether a user is signed in and registered.
 */
class Descriptor(val updateRequired: Boolean, val hasUser: Boolean, val user: UserState) {
    /** The signed-in user's state; isRegistered once sign-in has finished. */
    class UserState(val isRegistered: Boolean)
}
