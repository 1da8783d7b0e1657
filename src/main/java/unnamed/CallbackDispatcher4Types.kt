package unnamed

import com.priravik.priravik.feature.template.EditFavoriteAddressActivity
import kotlinx.coroutines.CoroutineScope

// what CallbackDispatcher4 2 and 4 build (nothing builds those kinds).

/** Kind 4's message to the inbox store: a workspace checked or unchecked. */
data class InboxWorkspaceToggled(val workspace: String, val checked: Boolean)

/**
 * Kind 2's coroutine on the favourite address screen's name edit (kind 17 hands the name field's
 * text to the view model, as the screen's own text watcher does).
 */
class ActivityCoroutine(private val activity: EditFavoriteAddressActivity, continuation: kotlin.coroutines.Continuation<*>?, val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.onNameChanged(activity.binding.favoriteName.etName.text?.toString())
    }
}
