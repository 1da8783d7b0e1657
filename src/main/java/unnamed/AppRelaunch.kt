package unnamed

import android.app.Activity
import android.content.Intent

/** Starts the app again from its launcher activity, [configure] preparing the intent, and closes this task. */
fun Activity.relaunch(configure: (Intent) -> Any?) {
    val intent = packageManager.getLaunchIntentForPackage(packageName) ?: return
    configure(intent)
    startActivity(intent)
    finishAffinity()
}
