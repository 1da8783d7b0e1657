package unnamed

import android.app.Activity

/** The activity component manager under the name the tea screens use (component() = generatedComponent()). */
class ActivityComponentCache(activity: Activity) : ActivityComponent(activity) {
    fun component(): Any = generatedComponent()
}
