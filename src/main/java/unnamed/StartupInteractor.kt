package unnamed

/**
 * The app's startup state as the splash screen's route reads it (SplashRouteContinuation 3):
 * the last startup response, whose previous point the main screen opens with as its
 * previous address. Nothing in the app stores one yet, so the main screen opens without it.
 */
object StartupInteractor {
    var lastResponse: StartupResponse? = null

    fun loadLastResponse(): StartupResponse? = lastResponse
}

/** A startup response: the route point the user last set out from. */
class StartupResponse(val previousPoint: RoutePoint2?)
