package unnamed

import android.content.Intent
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.splash.SplashScreen
import kotlinx.coroutines.launch

/**
 * An action the splash posts (SplashScreen.postAction). Kind 1 is the signed-in route: the main
 * screen, through SplashRouteContinuation kind 3; an incoming link keeps the default route.
 */
class PendingAction(private val kind: Int, private val screen: SplashScreen, private val registered: Boolean) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        else -> screen.launch {
            val flags = StartupFlags(screen.intent?.data != null)
            SplashRouteContinuation(flags, registered, Intent(screen, MainActivityV2::class.java), screen).invoke(this)
        }
    }

    /** The run under the name ThunkDispatcher 1 calls. */
    fun perform() = invoke()
}
