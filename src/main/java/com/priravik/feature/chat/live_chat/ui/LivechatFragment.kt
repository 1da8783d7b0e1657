package com.priravik.feature.chat.live_chat.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import coil.load
import com.pyaterochka.client.R
import kotlin.reflect.KProperty
import unnamed.ActionCallback
import unnamed.ActionDispatcher
import unnamed.AppComponent
import unnamed.AttachmentLoader
import unnamed.ChatGateway
import unnamed.ChatItemUI
import unnamed.ChatMessageVisual
import unnamed.ChatViewModel
import unnamed.ComponentHolder
import unnamed.FeedbackItem
import unnamed.FragmentLivechatBinding
import unnamed.FragmentViewBindingDelegate
import unnamed.ImageWithPreviewItem
import unnamed.LivechatEventHandler
import unnamed.MessageAdapter
import unnamed.MessageClickHandler
import unnamed.ResourceLoading

/**
 * The live chat with support (SupportActivity's graph livechat), written from its callers (FragmentViewBindingDelegate
 * 8, LivechatEventHandler): the rider's messages in the chat list (an image attachment as an image row), a text sent
 * from the input (LivechatEventHandler's default case), the progress while a request runs (2); a long press opens a
 * message's actions (4: a reply picked there is quoted by the next message) or, on an image, the image itself (6).
 */
class LivechatFragment : Fragment(R.layout.fragment_livechat) {
    val binding3: FragmentLivechatBinding by FragmentViewBindingDelegate(this, 8)

    val viewModel: ChatViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = (requireActivity().application as ComponentHolder).getComponent() as AppComponent
                ChatViewModel(ChatGateway(component.apiClientProvider.get(), component.requestContextProvider.get(), component.cityDataSourceProvider.get()))
            }
        }
    }

    /** The app's image loader (ActionDispatcher 2 loads a message's image with it). */
    val imageLoader get() = coil.Coil.imageLoader(requireContext())

    val messageAdapter = MessageAdapter(
        ActionDispatcher(this, 2),
        MessageClickHandler(), null, null, null, null,
        object : ActionCallback {
            override fun invoke(item: Any?): Any? =
                if (item is LivechatImage) LivechatEventHandler(this@LivechatFragment, 6).invoke(item.fileId) else LivechatEventHandler(this@LivechatFragment, 4).invoke(item)
        },
    )

    /** The view model under the name MultiActionFunction2's else kind calls. */
    fun viewModel() = viewModel

    /** An image a message carries (MessageAdapter's view type 4): its file id opens it, its address shows it. */
    data class LivechatImage(override val id: Long, val fileId: String, override val authorName: String, override val sentAt: String) :
        ChatItemUI(), ImageWithPreviewItem {
        override val previewUrl: String? get() = null
        override val canReply: Boolean get() = false
        override val canCopyText: Boolean get() = false
    }

    /** A row's tap (ScreenStateHandler 3/4): as the adapter's action callback, an image opens (6), a message its actions (4). */
    fun onItemClick(item: unnamed.LivechatItem) {
        if (item is LivechatImage) LivechatEventHandler(this, 6).invoke(item.fileId) else LivechatEventHandler(this, 4).invoke(item)
    }

    /** A chat action (ScreenStateHandler 5): its text goes out as a message (LivechatEventHandler's send). */
    fun handleChatAction(action: unnamed.ChatAction) {
        LivechatEventHandler(this, 7).invoke(action.text)
    }

    /** Shows the newest message (ClickHandler 25, the scroll-down button). */
    fun scrollToBottom() {
        val count = messageAdapter.itemCount
        if (count > 0) binding3.messageList.scrollToPosition(count - 1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding3.messageList.adapter = messageAdapter
        binding3.chatInput.setOnSendClickListener { text -> LivechatEventHandler(this, 7).invoke(text); Unit }
        viewModel.resourceState.observe(viewLifecycleOwner) { LivechatEventHandler(this, 2).invoke(it == ResourceLoading) }
        viewModel.sendResult.observe(viewLifecycleOwner) { unnamed.ActionFunction(binding3, 4).invoke(it); viewModel.load() }
        viewModel.messages.observe(viewLifecycleOwner) { list ->
            messageAdapter.submitList((list as List<*>).filterIsInstance<FeedbackItem>().flatMap { rows(it) }, null)
        }
        // A reply picked in a message's actions (MessageInteractionFragment) is quoted by the next message sent.
        parentFragmentManager.setFragmentResultListener("MESSAGE_INTERACTION_RESULT", viewLifecycleOwner, unnamed.FragmentResultCallback(unnamed.CallbackDispatcher4(this, 7), 19))
        viewModel.load()
    }

    private fun rows(message: FeedbackItem): List<ChatItemUI> {
        val author = message.sender?.name ?: ""
        val text = ChatMessageVisual(message.id ?: 0L, author, message.text ?: "", message.meta?.get("canReply") == "true", true)
        val images = message.attachments.orEmpty().filter { it.type == "image" && it.id != null }
            .map { LivechatImage(message.id ?: 0L, it.id!!, author, message.sentAt?.toInstant()?.toString() ?: "") }
        return if (message.text.isNullOrEmpty()) images else listOf(text) + images
    }

    companion object {
        @JvmField
        val bindingProperties: Array<KProperty<*>> = arrayOf(LivechatFragment::binding3)
    }
}
