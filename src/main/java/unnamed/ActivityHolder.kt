package unnamed

import android.app.Activity
import java.lang.ref.WeakReference

/** A fragment's weak hold on its activity: read as activity (owner) while it lives, else null. */
class ActivityHolder(activity: Activity) {
    val activityRef = WeakReference(activity)

    val activity: Activity?
        get() = activityRef.get()

    val owner: Activity?
        get() = activity
}
