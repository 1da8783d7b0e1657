package unnamed

import androidx.fragment.app.FragmentManager

/** One registered fragment lifecycle callback (TaggedHolder 4); recursive: it also hears child fragments. */
class CallbacksEntry(val callbacks: FragmentManager.FragmentLifecycleCallbacks, val recursive: Boolean)
