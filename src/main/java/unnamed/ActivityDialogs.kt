package unnamed

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** ColorUtils.show under the Java callers' name (JointTripInfoAction 1: the cancel confirmation). */
object ActivityDialogs {
    @JvmStatic
    fun show(activity: FragmentActivity, dialog: DialogFragment, tag: String) = ColorUtils.show(activity, dialog, tag)
}
