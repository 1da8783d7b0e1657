/*
 * A TypeToken whose stored value is a list of OnboardingDto.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class OnboardingDtoListToken : TypeToken<List<OnboardingDto>>()
