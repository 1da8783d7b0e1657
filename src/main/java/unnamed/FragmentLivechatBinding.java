/*
 * Holds the chat screen's views as final fields assigned once by the constructor: the
 * relative-layout root, the attached trip panel, the new-message floating button, the input panel,
 * the progress bar and the message list. getRoot returns the root, the view the binding represents
 * on screen.
 */
package unnamed;

import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.priravik.feature.chat.shared.widget.AttachedTripPanel;
import com.priravik.feature.chat.shared.widget.ChatInputPanel;
import com.priravik.feature.widget.PriravikProgressBar;

/** View binding of layout/fragment_livechat; FragmentViewBindingDelegate (8) builds it for LivechatFragment. */
public final class FragmentLivechatBinding implements ViewBinding {
    public final RelativeLayout root;
    public final AttachedTripPanel attachedTripPanel;
    public final FloatingActionButton buttonNewMessage;
    public final ChatInputPanel chatInput;
    public final PriravikProgressBar progressBar;
    public final RecyclerView messageList;

    /**
     * Arguments are stored as given, with no null checks, so each must come from the same inflated
     * layout.
     */
    public FragmentLivechatBinding(RelativeLayout root, AttachedTripPanel attachedTripPanel, FloatingActionButton buttonNewMessage, ChatInputPanel chatInput, PriravikProgressBar progressBar, RecyclerView messageList) {
        this.root = root;
        this.attachedTripPanel = attachedTripPanel;
        this.buttonNewMessage = buttonNewMessage;
        this.chatInput = chatInput;
        this.progressBar = progressBar;
        this.messageList = messageList;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
