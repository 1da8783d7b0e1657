package unnamed

import com.priravik.priravik.ui.fragments.FioPanel
import com.pyaterochka.client.R

/**
 * Fills the alert FioPanel shows when its disabled name field is tapped (SwitchClickListener 24,
 * kind 21): the name can be changed through support only (inferred from the "support_request"
 * event it tracks).
 */
class DialogSetup(private val panel: FioPanel, val kind: Int) : (AlertDialogBuilder2) -> Any? {
    override fun invoke(dialog: AlertDialogBuilder2): Any? {
        dialog.message(panel.getString(R.string.ProfileEditingViaSupportOnly))
        dialog.buttons.addPositiveButton(panel.getString(R.string.Ok), null)
        return Unit
    }
}
