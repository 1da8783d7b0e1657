package unnamed

import com.priravik.feature.onboarding.store.OnboardingReducer
import com.priravik.tea.Reducer

/** The onboarding store's reducer as the injector builds it (ActivityMembersInjector case 6): OnboardingReducer; it keeps the app's environment. */
class OnboardingConfig(@JvmField val environment: Any?, kind: Int) : Reducer by OnboardingReducer()
