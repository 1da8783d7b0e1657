package unnamed

import androidx.fragment.app.Fragment

/**
 * A screen fragment built on its layout that names itself: the log tag it gives is the screen name
 * under which FragmentLifecycleTracker reports its opening (pScreenOpen).
 */
abstract class TaggedFragment(layoutId: Int) : Fragment(layoutId) {

    abstract fun getLogTag(): LogTag

    fun screenInfo(): ScreenInfo = ScreenInfo(getLogTag().name)
}
