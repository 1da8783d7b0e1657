package unnamed

/**
 * isShown is stored as an Int, not a Boolean; onboardingJson may be null.
 */
data class OnboardingRoomEntity (
    val type: String,
    val isShown: Int,
    val onboardingJson: String?
)
