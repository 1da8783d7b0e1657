package unnamed

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/*
 * The names MultiActionFunction2's kinds 6, 17 and 26 (back from MultiActionFunction2LeftOut) read and nothing
 * in the tree holds, written plain from their lines; nothing builds those kinds (inferred from the lines alone).
 */

/** The profile form's values as kind 6 rebuilds them: the name and surname it sets. */
data class ProfileFormState(val name: String? = null, val surname: String? = null) {
    companion object {
        /** The form with the values kind 6 passes (its name and surname); the others, masked out, are kept. */
        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        fun copyWith(
            state: ProfileFormState, a: Any?, b: Any?, c: Any?, d: Any?, e: Any?, f: Any?, g: Any?, h: Any?,
            name: String?, surname: String?, k: Any?, l: Any?, mask: Int
        ): ProfileFormState = state.copy(name = name, surname = surname)
    }
}

/** A value's allowed range (kind 17's params.limits). */
interface ValidationLimits

/** What kind 17 checks a value against: its limits. */
interface ValidationParams {
    val limits: ValidationLimits
}

/** A failed check: its message for the limits it broke. */
interface ValidationError {
    fun message(limits: ValidationLimits): String?
}

/** The message of the first failed range check (kind 17). */
fun AppUtils2.rangeErrorMessage(error: ValidationError, limits: ValidationLimits): String? = error.message(limits)

/** A payment account row (kind 26's item). */
interface PaysAccountUiKit

/** The payment accounts list: its row click (kind 26). */
interface PaysAccountAdapter {
    val onItemClick: (PaysAccountUiKit) -> Unit
}

/*
 * the names MultiActionFunction2's kinds 8-11, 16, 25, 28 and else (back from MultiActionFunction2LeftOut) read
 * and nothing in the tree holds, written plain from their lines; nothing builds these kinds. Kinds 8/9's point
 * (the built RoutePoint3 is a RoutePoint2, which has neither) and 10/11's binding (the built ResourceHelper is an icon
 * factory) are versions of their own, imported in MultiActionFunction2.kt under the names the lines use.
 */

/** A route point as kinds 8/9 read it: its name and its type's name. */
data class RoutePointVersion3(val name: String?, val type: String?) {
    fun typeName(): String? = type
}

/** Kind 8's and 9's hint parameters: whether the hint names the point (AndroidUtils.selectPointTitle's usePointNames). */
interface StartPointHintParams { val pointData: Boolean }
interface EndPointHintParams { val pointData: Boolean }

/** A list screen's binding (kinds 10/11): its list view. */
interface MessageListBinding { val recyclerView: Any? }

/** A list of messages (kind 10): the rows it holds and is handed. */
abstract class MessageListAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    var items: List<*> = emptyList<Any?>()
    fun submitItems(list: List<*>) { items = list }
}

interface MessageListFragment { val adapter: MessageListAdapter }

/** A car action row (kind 11): its id. */
interface CarActionItem { val id: String? }

/** The car actions list (kind 11): its rows, the chosen row's id and the selection it shows. */
abstract class CarActionsAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    var items: List<*> = emptyList<Any?>()
    var selectedId: String = ""
    var selected: String = ""
}

interface CarActionsFragment { val adapter: Lazy<*> }

/** A trip edit and its answer (kind 16). */
interface TripEditRequest
interface TripEditResult

/** Kind 16's task (19): the edit was answered, so the save button is on again. */
class EditTripActionLambda(
    val activity: com.priravik.priravik.feature.edittrip.EditTripActivity,
    val request: TripEditRequest,
    val result: TripEditResult,
    val completion: kotlin.coroutines.Continuation<*>?,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        activity.updateSaveOrderButton(true)
        return Unit
    }
}

/** Kind 25's undo (0): the inbox is loaded again, the deleted notification with it. */
class InboxActionLambda(
    val activity: com.priravik.feature.inbox.ui.InboxActivity,
    val model: InboxItem,
    val completion: kotlin.coroutines.Continuation<*>?,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(view: Any?) {
        activity.store.actions.send(LoadInbox)
    }
}

/** The snackbar's button under the name kind 25 calls. */
fun SnackDatasetBuilder.setAction(text: String, onClick: (Any?) -> Unit) = setButton(text, onClick)

/** Kind 28's payload: a trip action (its group id and type), after which the trip reloads (as kind 24). */
interface JointTripPayload {
    val groupId: Long
    val type: String
}

fun JointTripActionLambda(payload: JointTripPayload, viewModel: JointTripInfoViewModel, completion: kotlin.coroutines.Continuation<*>?, kind: Int): Function2<Any?, Any?, Any?> =
    PresenterSuspendAction(viewModel.presenter, payload.groupId, payload.type, completion, kind)

/** The else kind's chat input under the name it reads. */
val FragmentLivechatBinding.chatInputPanel get() = chatInput

/** The else kind's task (4): the typing notice goes to the backend. */
class LivechatActionLambda(
    val viewModel: ChatViewModel,
    val completion: kotlin.coroutines.Continuation<*>?,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        suspend { viewModel.chatGateway.sendTyping() }.startCoroutineUninterceptedOrReturn(continuation as kotlin.coroutines.Continuation<Boolean>)
}
