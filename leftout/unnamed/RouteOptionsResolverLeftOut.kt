/*
 * The member of RouteOptionsResolver that nothing in the tree calls, moved here verbatim:
 * sendChatText (a chat message over a chat session/token store, chat API and session repository
 * declared nowhere). Left out of the build (see the README's list of pending files).
 */
package unnamed

import com.priravik.domain.model.chat_new.exception.ChatRemoteException
import unnamed.OrderDetailsLoader as DeepLinkHolder
import unnamed.ItemLookup as KasproProvider
import unnamed.PaymentMethodsLoader as PaymentMethodProvider
import unnamed.DependencyLookup
import unnamed.DependencyLookup as ComponentLookup
import unnamed.DependencyLookup as ServiceLookup

internal class RouteOptionsResolverLeftOut(val settings: Lazy<Any?>, val paymentMethods: Lazy<Any?>, val kasproProvider: Lazy<Any?>, val remoteConfig: Lazy<Any?>) {
    suspend fun sendChatText(id: Long, text: String): CalculationResult {
        // Suspends until the first selected chat id and token arrive; both must be Strings.
        val chatId = FlowAwaits.awaitFirst(
            SelectingFlow(FlowSources.of((this.settings.value as ChatSessionStore).state), 19)
        ) as String
        val token = FlowAwaits.awaitFirst(
            SelectingFlow(FlowSources.of((this.paymentMethods.value as ChatTokenStore).state), 20)
        ) as String
        val api = this.kasproProvider.value as ChatApi
        val session = this.remoteConfig.value as SessionRepository
        session.ensureLoaded()
        val userId = session.current.userId
        val payload = MessagePayload("text", MessageContent(MessageContent.Text(text)))
        val messageBody = api.sendMessage(chatId, id, token, userId, payload) as MessageBody?
        if (messageBody != null) {
            val code = messageBody.code
            // Only a reply with code 0 counts as sent. A null reply, a null code or any other code
            // gives a Failure with the reply message, or an empty one.
            if (code != null && code == 0) {
                return Success(Unit)
            }
        }
        messageBody?.code
        return Failure(
            ChatRemoteException(
                messageBody?.message.orEmpty()
            )
        )
    }
}
