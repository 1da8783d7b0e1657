package unnamed

import android.content.Context
import com.pyaterochka.client.R

/** TicketActivityHandler's name for a snackbar of a message (same shape as MessageCallback). */
typealias ErrorNotifier = MessageCallback

/**
 * TicketActivityHandler 2's snackbar for a message that failed to send: the server's text, else the
 * generic program error (inferred from the activity it is handed).
 */
@Suppress("FunctionName")
fun ActionSnackbarBuilder(kind: Int, message: String?, context: Context): MessageCallback =
    MessageCallback(message ?: context.getString(R.string.ProgramErrorMsg), kind)
