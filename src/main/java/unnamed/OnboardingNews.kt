package unnamed

import android.app.Activity

/** One-off events for OnboardingActivity.handleNews. */
sealed interface OnboardingNews

/** The screen ends with status; a completed page may open its button's link. */
data class OnboardingResult(val status: OnboardingStatuses, val link: OnboardingLink) : OnboardingNews

enum class OnboardingStatuses(val resultCode: Int) {
    COMPLETED(Activity.RESULT_OK),
    CANCELED(Activity.RESULT_CANCELED),
    ERROR(Activity.RESULT_CANCELED),
}

/** A link to open after the screen, with its page title. */
data class OnboardingLink(val url: String, val title: String) {
    companion object {
        @JvmField val NONE = OnboardingLink("", "")
    }
}

/** Commands the onboarding reducer gives the handlers. */
interface OnboardingCommand {
    /** The page of type was shown to the rider. */
    data class MarkShown(val type: String) : OnboardingCommand
}

/** The onboarding store's requests: GetOnboardingDataRequest loads the page of a type. */
interface Request : OnboardingCommand
