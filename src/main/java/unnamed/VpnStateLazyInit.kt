package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation

/**
 * VpnStateHandler's lazies, from the providers it is built with: 0 the signed-in user
 * (connectionFlow), 1 the VPN's state (statusFlow), 2 the warning's texts and analytics
 * (warningFlow), 3 the check policy (errorFlow).
 */
class VpnStateLazyInit(private val owner: VpnStateHandler, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> owner.connectionFlow.get()
        1 -> owner.statusFlow.get()
        2 -> owner.warningFlow.get()
        else -> owner.errorFlow.get()
    }
}

/**
 * VpnStateHandler's steps on the sign-in state (AndroidUtils.buildFlow): 0 a sign-in runs the
 * check for that user (VpnStateUpdater 1, then 0), 1 a sign-out stops the handler, 2 the session
 * that follows a sign-in has nothing more to do.
 */
class VpnStatusCollector(private val owner: VpnStateHandler, completion: Continuation<Any?>?, private val kind: Int) :
    (Continuation<Any?>) -> Any? {
    override fun invoke(completion: Continuation<Any?>): Any? = when (kind) {
        0 -> VpnStateUpdater(owner, null, 1).invoke(null, completion)
        1 -> owner.stop()
        else -> Unit
    }
}

/**
 * VpnStateHandler's activity callbacks: the resumed activity is the one a warning shows on, and
 * each activity's fragments are followed so that a shown warning counts (FragmentLifecycleTracker 2).
 */
class ActivityLifecycleTracker(private val owner: VpnStateHandler) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(FragmentLifecycleTracker(owner, 2), false)
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is FragmentActivity) owner.activityRef = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}

/** VpnStateHandler's observer of the app's process (kind 1): back in the foreground, the check runs again (VpnStateUpdater 0). */
class LifecycleObserver2(private val owner: VpnStateHandler, private val kind: Int) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        CoroutineLauncher.launch(this.owner.scope, this.owner.dispatcher, null, VpnStateUpdater(this.owner, null, 0), 2)
    }
}
