/*
 * Handles clicks from a message interaction fragment in one of two fixed modes chosen by
 * constructor. One mode copies the message body to the clipboard, the other sends a reply request
 * back to the parent as a fragment result. Both read the message data through the fragment's view
 * model and end by calling fragment.dismissNow().
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.setFragmentResult
import com.pyaterochka.client.R
import com.priravik.feature.chat.shared.fragment.MessageInteractionFragment

/**
 * kind 0 means copy and kind 1 means reply.
 */
class MessageActionListener : View.OnClickListener {
    @JvmField
    val kind: Int
    @JvmField
    val fragment: MessageInteractionFragment

    /**
     * The binding is accepted but not stored; this constructor selects the copy mode.
     */
    constructor(binding: FragmentMessageInteractionBinding, fragment: MessageInteractionFragment) {
        this.kind = 0;
        this.fragment = fragment;
    }

    constructor(fragment: MessageInteractionFragment) {
        this.kind = 1;
        this.fragment = fragment;
    }

    override fun onClick(view: View) {
        if(kind == 0){
            copyMessage(this.fragment, view);
        }else{
            replyToMessage(this.fragment, view);
        }
    }
    private fun replyToMessage(fragment: MessageInteractionFragment, view: View) {
        // Formats the ReplyingTo string with the author name from the view model.
        val contentMessage =
            fragment.stringResolver.getFormattedString(R.string.ReplyingTo, fragment.viewModel.senderName);

        val result = Bundle();
        result.putParcelable(
            "MESSAGE_INTERACTION_DATA",
            ReplyTo(fragment.viewModel.replyMsgId,
            contentMessage,
            fragment.viewModel.origMessage)
        )

        // Listeners registered for MESSAGE_INTERACTION_RESULT receive the ReplyTo under
        // MESSAGE_INTERACTION_DATA.
        fragment.setFragmentResult(
           "MESSAGE_INTERACTION_RESULT",
            result
        )

        fragment.dismissNow()
    }
    private fun copyMessage(fragment: MessageInteractionFragment, view: View) {
        // Any exception while reaching the clipboard is caught; a null ClipboardManager skips the
        // copy without raising an error.
        val result = runCatching {
            fragment.requireContext().getSystemService(ClipboardManager::class.java)
                ?.setPrimaryClip(ClipData.newPlainText("Message", fragment.viewModel.origMessage));
        }

        // A failed copy shows the generic ProgramErrorMsg, and the fragment call below still runs
        // either way.
        if(result.exceptionOrNull() != null){
            Toast.makeText(fragment.requireContext(), R.string.ProgramErrorMsg, Toast.LENGTH_SHORT).show();
        }

        fragment.dismissNow();
    }
}
