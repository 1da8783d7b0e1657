package unnamed

import androidx.fragment.app.Fragment
import com.priravik.priravik.feature.biometrics.BiometricPinFragment
import javax.inject.Provider

/**
 * The initializer of a lazy dependency, by what holds it: a provider slot (LazyPair,
 * PlaceCheckRequester) gives its value; NotificationScheduler's slot [kind] its kind-th source
 * (0 settings ... 7 push); a fragment (BiometricPinFragment 5) its activity; BiometricPinFragment 6
 * whether its host allows the toolbar's back button (the "extra_allow_toolbar_back_button" argument
 * SecureLoginSettingsActivity passes).
 */
class LazyInitializer(val target: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (val owner = target) {
        is NotificationScheduler -> listOf(
            owner.settingsStore, owner.orderStore, owner.userStore, owner.tripStore,
            owner.tariffStore, owner.profileStore, owner.cityStore, owner.pushStore,
        )[kind].value
        is Provider<*> -> owner.get()
        is BiometricPinFragment -> if (kind == 6) owner.arguments?.getBoolean("extra_allow_toolbar_back_button") ?: false else owner.requireActivity()
        is Fragment -> owner.requireActivity()
        else -> throw IllegalArgumentException("No dependency $kind in $owner")
    }
}
