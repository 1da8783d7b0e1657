package unnamed

import androidx.lifecycle.LifecycleOwner

/** Told when the order screen's dialog is dismissed (OrderServiceAction 2 and 3 pass the screen's view lifecycle owner). */
interface DialogDismissListener {
    fun onDialogDismissed(dialog: LifecycleOwner)
}
