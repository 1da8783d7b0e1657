package unnamed

import android.content.Context
import androidx.core.content.ContextCompat

/*
 * The names ScreenStateHandler's case 6 (back from ScreenStateHandlerLeftOut) reads and nothing in the tree
 * holds, written plain from its lines; nothing builds that case (inferred from the lines alone).
 */

/** A code-entry screen as case 6 reads it: its error-reset runnable, its binding, its debug manager and its context. */
interface CodeInputFragment {
    val resetErrorRunnable: Runnable
    val binding: CodeInputBinding
    val debugManager: Any?
    fun requireContext(): Context
}

/** The code field of the built code-input binding (layout/code_input), under the name case 6 reads. */
val CodeInputBinding.codeInput get() = otpView

/** Debug switch keys (DebugSettings' flags): how long a wrong code stays red, in ms. */
object DebugKeys {
    val ERROR_RESET_DELAY = Any()
}

/** A colour resource by id, in the context's theme. */
object ResourceColors {
    @JvmStatic
    fun get(id: Int, context: Context): Int = ContextCompat.getColor(context, id)
}

/*
 * Cases 3-5 (back from ScreenStateHandlerLeftOut): a live chat row is the chat list's ChatItemUI; a chat action
 * carries the text it sends; LivechatFragment.onItemClick/handleChatAction take them. Nothing builds these cases.
 */
typealias LivechatItem = ChatItemUI

/** A chat quick action (case 5): the text it sends. */
interface ChatAction {
    val text: String
}
