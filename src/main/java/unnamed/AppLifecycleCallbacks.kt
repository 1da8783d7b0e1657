package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.priravik.priravik.feature.chat.ChatActivity

/**
 * Keeps ChatMessageProcessor's attached flag (kind 1, its only caller): set while the driver chat
 * screen is resumed, so a chat push for an open chat is not shown again.
 */
class AppLifecycleCallbacks(private val processor: ChatMessageProcessor, private val kind: Int) :
    Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        if (activity is ChatActivity) processor.attached.set(true)
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity is ChatActivity) processor.attached.set(false)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
