/*
 * Reacts to a fragment callback in one of three ways chosen by kind: completing a waiting
 * coroutine, logging a pScreenOpen analytics event, or counting appearances of the VPN dialog. x
 * is cast to whatever type each kind expects. If kind and x are mismatched, a ClassCastException
 * follows.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.CompletableDeferred

class FragmentLifecycleTracker(private val x: Any, private val kind: Int) :
    FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentResumed(fm: androidx.fragment.app.FragmentManager, fragment: Fragment) {
        when (kind) {
            0 -> {
                (x as CompletableDeferred<Unit>).complete(Unit)
                return
            }
            1 -> {
                val taggedFragment = fragment as? TaggedFragment
                val screen = taggedFragment?.screenInfo()
                // A fragment without screen info is reported under its class simple name.
                val screenName = if (screen != null) screen.screenName else fragment.javaClass.simpleName
                (x as AnalyticsHolder).analyticsTracker.value.track(AnalyticsEvent(4, "pScreenOpen", mapOf(
                    Pair("screen", screenName), Pair("fragment", "1"))))
                return
            }
            else -> {
                // Only the fragment tagged VPN_DIALOG_TAG raises attemptCount; every other
                // fragment is ignored.
                if (fragment.tag == "VPN_DIALOG_TAG") {
                    (x as VpnStateHandler).attemptCount.incrementAndGet()
                }
                return
            }
        }
    }
}
