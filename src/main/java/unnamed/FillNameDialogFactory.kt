/*
 * Creates a new FioPanel and packs into its arguments Bundle the message, the three name fields,
 * the patronymic switch and the button text, then sets the listener directly on the panel.
 */
package unnamed

import android.os.Bundle
import com.priravik.priravik.ui.fragments.FioPanel

/** Builds the name sheet (FioPanel) with the arguments it reads and the listener its button calls. */
object FillNameDialogFactory {
    @JvmStatic
    fun newInstance(
        message: String,
        name: FioField?,
        surname: FioField?,
        patronymic: FioField?,
        withoutPatronymic: Boolean,
        actionButton: String,
        listener: SubmitDismissCallback?,
    ): FioPanel {
        val panel = FioPanel()
        panel.arguments = Bundle().apply {
            putString("extraMessage", message)
            putParcelable("extraName", name)
            putParcelable("extraSurname", surname)
            putParcelable("extraPatronymic", patronymic)
            putBoolean("extraWithoutPatronymic", withoutPatronymic)
            putString("extraActionButton", actionButton)
        }
        // The listener is a plain field on this instance and is not among the Bundle arguments.
        panel.onDismissListener = listener
        return panel
    }
}
