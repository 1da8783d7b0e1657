package unnamed

import android.content.Intent

/** The contact picked for the order preparation screen (CallbackDispatcher5 8), posted to its store as it came. */
class PickedContactEvent(val data: Intent)
