package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import com.google.android.material.textview.MaterialTextView;

/** The views of layout/incoming_message_item as MessageAdapter finds them (filled field by field), with the layout index it passes. */
public final class IncomingMessageParts {
    public final int kind;
    public ConstraintLayout root;
    public Group attachmentGroup;
    /** The attachment bubble's binding (ActionHandler2.bindView). */
    public Object attachmentBubble;
    public MaterialTextView attachmentSubtitle;
    public MaterialTextView attachmentTitle;
    public FrameLayout avatarContainer;
    public ImageView avatarImage;
    public ProgressBar avatarProgress;
    public View messageBubble;
    public MaterialTextView messageText;
    public MaterialTextView messageTime;
    public MaterialTextView messageTitle;

    public IncomingMessageParts(int kind) {
        this.kind = kind;
    }
}
