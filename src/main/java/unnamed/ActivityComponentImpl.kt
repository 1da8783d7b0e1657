package unnamed

import android.app.Activity

/** The component of one activity: the app's graph and the activity it serves. */
class ActivityComponentImpl(@JvmField val appComponent: Any, @JvmField val activity: Activity)
