package unnamed

import javax.inject.Inject

/** The signed-in user's values the code check sends (AuthRequester). */
class SessionHelper @Inject constructor() {

    /** The city the user signs in to (the user's location id, as the hello request sends it); null without one. */
    fun getDeviceType(user: User): String? = user.location?.id?.toString()
}
