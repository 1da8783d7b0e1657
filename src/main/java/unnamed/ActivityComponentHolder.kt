package unnamed

import android.app.Activity

/** The activity component manager under the name some screens use. */
class ActivityComponentHolder(activity: Activity) : ActivityComponent(activity)
