package unnamed;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import com.priravik.feature.widget.PriravikProgressBar;
import com.pyaterochka.client.R;

/**
 * View binding of layout/activity_driver_chat, the driver chat screen's (ChatActivity imports it as
 * LivechatBinding: unnamed.LivechatBinding is the AppComponent interactor). The root hosts the chat.
 */
public final class ActivityDriverChatBinding implements ViewBinding {
    public final FrameLayout root;
    public final PriravikProgressBar loader;

    public ActivityDriverChatBinding(FrameLayout root, PriravikProgressBar loader) {
        this.root = root;
        this.loader = loader;
    }

    public static ActivityDriverChatBinding inflate(LayoutInflater inflater) {
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.activity_driver_chat, null, false);
        return new ActivityDriverChatBinding(root, root.findViewById(R.id.loader));
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
