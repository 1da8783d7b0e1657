package unnamed

/**
 * The required-profile form's answer as the screens that open it read its EXTRA_RESULT: "success",
 * "skip", "back_pressed", anything else (OrderServicePhoneResultHandler 5; BackgroundWorkCoroutine
 * names them LoginOutcome ...).
 */
sealed interface ScreenResult

object FormSucceeded : ScreenResult
object SkippedResult : ScreenResult
object BackPressedResult : ScreenResult
object OtherResult : ScreenResult

typealias LoginOutcome = ScreenResult
typealias LoginSucceeded = FormSucceeded
typealias LoginSkipped = SkippedResult
typealias LoginBackPressed = BackPressedResult
typealias LoginUnknown = OtherResult
