package unnamed

import androidx.fragment.app.Fragment
import javax.inject.Provider

/**
 * The initializer of a lazy dependency, by what holds it: a provider slot (LazyPair,
 * PlaceCheckRequester) gives its value; NotificationScheduler's slot [kind] its kind-th source
 * (0 settings ... 7 push); a fragment (BiometricPinFragment 5, 6) its activity.
 */
class LazyInitializer(val target: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (val owner = target) {
        is NotificationScheduler -> listOf(
            owner.settingsStore, owner.orderStore, owner.userStore, owner.tripStore,
            owner.tariffStore, owner.profileStore, owner.cityStore, owner.pushStore,
        )[kind].value
        is Provider<*> -> owner.get()
        is Fragment -> owner.requireActivity()
        else -> throw IllegalArgumentException("No dependency $kind in $owner")
    }
}
