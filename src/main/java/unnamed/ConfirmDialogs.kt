/*
 * Builds an AlertDialogFragment that shows a message, with No and Yes buttons whose callbacks the
 * caller supplies.
 */
package unnamed

import android.content.Context
import com.priravik.feature.dialog.ui.AlertDialogFragment
import com.pyaterochka.client.R

/** A yes/no confirmation (EditTripActivity's delete-from-favorites), over DialogFactory. */
internal object ConfirmDialogs {
    @JvmStatic
    fun create(context: Context, message: String, onConfirm: () -> Unit, onCancel: () -> Unit): AlertDialogFragment =
        DialogFactory.create { builder ->
            builder.message(message)
            // Both button labels come from the context's string resources, so they follow the
            // app's locale.
            builder.buttons.negative(context.getString(R.string.No), onCancel)
            builder.buttons.positive(context.getString(R.string.Yes), onConfirm)
        }
}
