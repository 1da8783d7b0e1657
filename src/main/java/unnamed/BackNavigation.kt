package unnamed

import androidx.fragment.app.FragmentManager
import com.priravik.priravik.feature.biometrics.BiometricPinFragment
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.feature.main.MainActivityV2

/** The PIN screen's back step (BackPressedCallback 0): the activity's own back, past the screen's callback. */
class PinScreenNavigator(private val fragment: BiometricPinFragment) {
    fun navigateBack() {
        val activity = fragment.activity ?: return
        val callback = fragment.backPressedCallback
        val enabled = callback.isEnabled
        callback.isEnabled = false
        activity.onBackPressedDispatcher.onBackPressed()
        callback.isEnabled = enabled
    }
}

val BiometricPinFragment.navigator: PinScreenNavigator get() = PinScreenNavigator(this)

/**
 * The login screen's steps as BackPressedCallback 1 walks them: the fragment back stack, then the
 * step on screen; popping the last step finishes the activity.
 */
class LoginBackStack(private val activity: LoginActivity) {
    class Route(val link: String?)

    class Entry(val route: Route)

    private val fragments: FragmentManager get() = activity.supportFragmentManager

    val backStack: List<Entry>
        get() = (0 until fragments.backStackEntryCount).map { Entry(Route(fragments.getBackStackEntryAt(it).name)) } +
            listOfNotNull(fragments.findFragmentById(com.pyaterochka.client.R.id.fragment_container)?.let { Entry(Route(it.tag)) })

    fun currentEntry(): Entry = backStack.last()

    /** Pops the stack down to [link] (with it when [inclusive]); the screen's first step finishes it. */
    fun popUpTo(link: String?, inclusive: Boolean, saveState: Boolean): Boolean {
        if (fragments.backStackEntryCount == 0) {
            activity.finish()
            return true
        }
        val named = link != null && (0 until fragments.backStackEntryCount).any { fragments.getBackStackEntryAt(it).name == link }
        if (named) fragments.popBackStack(link, if (inclusive) FragmentManager.POP_BACK_STACK_INCLUSIVE else 0) else fragments.popBackStack()
        return true
    }

    fun dispatchChanges() {
        if (!activity.isFinishing) fragments.executePendingTransactions()
    }
}

val LoginActivity.navState: LoginBackStack get() = LoginBackStack(this)

/** The main screen's analytics as the order-service screen reaches them (its activity's). */
val OrderServiceFragment.mainActivityAnalytics: MainActivityAnalytics
    get() = (requireActivity() as MainActivityV2).mainActivityAnalytics
