/*
 * Holds the views of one outgoing chat message row in final public fields, each set once by the
 * constructor and never reassigned. getRoot hands back the row's top-level ConstraintLayout, which
 * is what lets the row count as a ViewBinding.
 */
package unnamed;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textview.MaterialTextView;

/** View binding of an outgoing chat message row (MessageAdapter): root, attachment group/bubble/texts, message bubble, text and time. */
public final class OutgoingMessageBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final Group attachmentGroup;
    /** The attachment bubble's binding (ActionHandler2.bindView). */
    public final Object attachmentBubble;
    public final MaterialTextView attachmentSubtitle;
    public final MaterialTextView attachmentTitle;
    public final View messageBubble;
    public final MaterialTextView messageText;
    public final MaterialTextView messageTime;

    /**
     * Stores each argument exactly as passed, with no checks, so a null argument stays null in its
     * field.
     */
    public OutgoingMessageBinding(ConstraintLayout root, Group attachmentGroup, Object attachmentBubble, MaterialTextView attachmentSubtitle, MaterialTextView attachmentTitle, View messageBubble, MaterialTextView messageText, MaterialTextView messageTime) {
        this.root = root;
        this.attachmentGroup = attachmentGroup;
        this.attachmentBubble = attachmentBubble;
        this.attachmentSubtitle = attachmentSubtitle;
        this.attachmentTitle = attachmentTitle;
        this.messageBubble = messageBubble;
        this.messageText = messageText;
        this.messageTime = messageTime;
    }

    /**
     * Returns the root given to the constructor, narrowing ViewBinding's View return type to
     * ConstraintLayout.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
