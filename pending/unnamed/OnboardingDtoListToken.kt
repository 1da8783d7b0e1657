/*
 * A BaseStore whose stored value is a list of OnboardingDto.
 */
package unnamed

class OnboardingDtoListToken : BaseStore<List<OnboardingDto>>()
