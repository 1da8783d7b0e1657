/*
 * Messages of the onboarding screen's store (OnboardingActivity): the two it starts with, what the
 * screen sends and what its handlers send back.
 */
package unnamed

/** Marker of the onboarding store's messages. */
sealed interface OnboardingTask

/** First message: load the page of type. */
data class OnboardingLoadTask(val type: String) : OnboardingTask

/** Second message: the page of type is being shown. */
data class OnboardingStartTask(val type: String) : OnboardingTask

/** Back, system or the back button (BackPressedCallback sends OnboardingEvent.INSTANCE). */
class OnboardingEvent private constructor() : OnboardingTask {
    companion object {
        @JvmField val INSTANCE = OnboardingEvent()
    }
}

/** The page's action button. */
object OnboardingActionClick : OnboardingTask

/** The page's image was drawn. */
object OnboardingImageLoaded : OnboardingTask

/** The page for the type (OnboardingDto's texts). */
data class OnboardingLoaded(
    val title: String,
    val description: String,
    val buttonText: String,
    val buttonUrl: String,
    val imageUrl: String,
) : OnboardingTask

/** No page for the type, or loading it failed (error is null when there is none). */
data class OnboardingLoadFailed(val error: Throwable?) : OnboardingTask
