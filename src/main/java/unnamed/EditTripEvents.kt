package unnamed

import com.pyaterochka.client.R
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.struct.SuccessMessageResponse

/*
 * The trip-editing screen's events and snackbar contents, written from EditTripCallback's uses
 * (kind 4 shows a notice, an error or a warning as a snackbar, confirms a confirm event, and
 * ignores None; kind 6 shows a failed delete's message).
 */

/** What the edit-trip view model tells the screen (EditTripCallback 4). */
sealed class EditTripEvent(val message: String?)

object EditTripEventNone : EditTripEvent(null)

class EditTripEventNotice(message: String?) : EditTripEvent(message)

class EditTripEventError(message: String?) : EditTripEvent(message)

class EditTripEventWarning(message: String?) : EditTripEvent(message)

class EditTripEventConfirm(message: String?) : EditTripEvent(message)

/** A notice (0), error (1) or warning (2) event as a snackbar: its message, the generic error text for an error without one. */
class EventMessageAction(
    private val event: EditTripEvent,
    private val activity: EditTripActivity,
    private val kind: Int,
) : (SnackDatasetBuilder) -> Unit {
    override fun invoke(builder: SnackDatasetBuilder) {
        builder.message = event.message
            ?: if (kind == 1) activity.strings().getString(R.string.ProgramErrorMsg) else null
    }
}

/** A server answer's message as a snackbar (EditTripCallback 6: a delete that did not succeed). */
class ResponseMessageAction(private val response: SuccessMessageResponse, private val kind: Int) : (SnackDatasetBuilder) -> Unit {
    override fun invoke(builder: SnackDatasetBuilder) {
        builder.message = response.message
    }
}
