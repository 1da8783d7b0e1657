package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.pyaterochka.client.R

/** Asks the rider to let the app see the location; the button runs [action]. */
class EnableLocationDialog : AppCompatDialogFragment() {
    var action: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A dialog restored without its action has nothing to do.
        if (action == null) dismissAllowingStateLoss()
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.AllowToDetectLocation)
            .setPositiveButton(R.string.Ok) { _, _ -> action?.invoke() }
            .setNegativeButton(R.string.Cancel, null)
            .create()
    }

    companion object {
        fun create(action: () -> Unit): EnableLocationDialog = EnableLocationDialog().also { it.action = action }
    }
}
