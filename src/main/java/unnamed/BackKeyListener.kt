package unnamed

import android.content.DialogInterface
import android.view.KeyEvent

/** Key listener of a non-cancelable dialog: the back key is swallowed, other keys pass. */
class BackKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean =
        keyCode == KeyEvent.KEYCODE_BACK
}
