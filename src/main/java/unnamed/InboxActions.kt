package unnamed

import android.content.Intent

/** InboxActivity's actions to its store: the intent it was started or re-launched with. */
data class IntentEvent(val intent: Intent?)

/** InboxActivity's action to its store on every start. */
object StartEvent
