package unnamed

import android.app.NotificationManager
import android.content.Context
import kotlinx.coroutines.Dispatchers

/**
 * The app's notification channels (StartupTaskLambda 21's holder): execute creates them on the IO dispatcher,
 * naming the general channel after the app ([settings] holds the AppInfoProvider); the app's start runs it.
 */
class NotificationSetup(val context: Context, val settings: Lazy<*>) : SuspendExecutor {

    /** The system's notification manager, or null where the context has none. */
    fun manager(cx: Context): NotificationManager? = cx.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

    override suspend fun execute() {
        CoroutineLauncher.withContext(Dispatchers.IO, StartupTaskLambda(this, null, 21))
    }
}
