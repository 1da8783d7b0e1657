package unnamed

import com.priravik.feature.dialog.ui.AlertDialogFragment

/**
 * Makes an AlertDialogFragment from a fill-in function: the function fills an AlertDialogBuilder2
 * (title, message, buttons, options) and the fragment shows the model it builds. Waits in pending/
 * with AlertDialogFragment.
 */
internal object DialogFactory {
    @JvmStatic
    fun create(fill: (AlertDialogBuilder2) -> Any?): AlertDialogFragment {
        val builder = AlertDialogBuilder2()
        fill(builder)
        return AlertDialogFragment().also { it.dialogModel = builder.build() }
    }

    @JvmStatic
    fun createAlertDialog(fill: (AlertDialogBuilder2) -> Any?): AlertDialogFragment = create(fill)

    @JvmStatic
    fun createAddTimeDialog(fill: (AlertDialogBuilder2) -> Any?): AlertDialogFragment = create(fill)

    @JvmStatic
    fun alertDialog(fill: (AlertDialogBuilder2) -> Any?): AlertDialogFragment = create(fill)
}
