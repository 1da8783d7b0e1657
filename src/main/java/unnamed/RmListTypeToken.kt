package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Subclassing records List<OnboardingDto> as the supertype's type argument, which survives erasure.
 */
class RmListTypeToken : TypeToken<List<OnboardingDto>>()
