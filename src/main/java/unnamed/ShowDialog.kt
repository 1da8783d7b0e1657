package unnamed

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** A screen shows a dialog under a tag (ChatActivity's import; ColorUtils.show). */
fun FragmentActivity.showDialog(dialog: DialogFragment, tag: String) = ColorUtils.show(this, dialog, tag)
