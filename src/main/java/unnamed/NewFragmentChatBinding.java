/*
 * Holds the chat screen's views in public, non-final fields with no constructor, so whoever builds
 * the binding must assign each field before getRoot or an alias getter is called; until then they
 * return null. getRoot hands back the constraint layout, and each alias getter returns one field
 * unchanged, so two names reach the same view object.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

/** View binding of layout/new_fragment_chat; FragmentViewBindingDelegate (11) fills it for ChatFragment. */
public final class NewFragmentChatBinding implements ViewBinding {
    public ConstraintLayout root;
    public FloatingActionButton scrollDownButton;
    public FrameLayout buttonNewMessageBadgeContainer;
    public FloatingActionButton sendButton;
    public View divider;
    public TextView emptyChat;
    public TextInputEditText messageInput;
    public RecyclerView messagesList;
    public ImageView sendingMessageLoading;
    public Toolbar toolbar;

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    // ChatSuspendAction's names for the same views.
    public TextInputEditText getInputEdit() {
        return messageInput;
    }

    public TextView getEmptyView() {
        return emptyChat;
    }

    public RecyclerView getRecyclerView() {
        return messagesList;
    }

    public FloatingActionButton getSendFab() {
        return sendButton;
    }

    public ImageView getTypingIcon() {
        return sendingMessageLoading;
    }

    /**
     * getBadge returns the scroll-down button, while getBadgeContainer below returns the separate
     * frame layout field.
     */
    public FloatingActionButton getBadge() {
        return scrollDownButton;
    }

    public FrameLayout getBadgeContainer() {
        return buttonNewMessageBadgeContainer;
    }
}
