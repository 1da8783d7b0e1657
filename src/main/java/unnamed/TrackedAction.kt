package unnamed

/** An intro action its analytics tracks (SessionFlowCoroutine 12: TrackButtonPressed "IntroBtnClk", IntroOpenState "IntroOpen", with its type); a marker, no members read. */
interface TrackedAction

/** The intro (onboarding page) of [type] opened (OnboardingReducer, once the page is shown). */
data class IntroOpenState(@JvmField val type: String) : TrackedAction
