package unnamed

import kotlin.coroutines.Continuation

/**
 * Kind 6 (ChatTicketFragment.onDestroyView, in the view model's externalScope): keeps the last message read
 * on screen as the chat's read mark (ChatTicketViewModel.readMarks), where the chat's next screen starts from.
 * Inferred (no mark-read endpoint stands in the tree): the read mark is kept in the view model only.
 */
class MessageIdTask(
    val viewModel: ChatTicketViewModel,
    val messageId: Long,
    completion: Continuation<*>?,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val chatId = viewModel.chatArgs.chatId
        ChatTicketViewModel.readMarks.merge(chatId, messageId) { old, new -> maxOf(old, new) }
        return Unit
    }
}
