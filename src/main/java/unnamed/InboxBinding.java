/*
 * Holds the inbox screen's views: the root FrameLayout, the notifications container and the list,
 * plus nested bindings named for the app bar, empty, loading and auth layouts, all fixed once when
 * the object is built.
 */
package unnamed;

import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/activity_inbox; BindingProvider (13) builds it for InboxActivity. */
public final class InboxBinding implements ViewBinding {
    public final FrameLayout root;
    public final AppBarBinding appBarBinding;
    public final EmptyLayoutBinding emptyLayoutBinding;
    public final FrameLayout notifications;
    public final RecyclerView recyclerView;
    public final SharedHelper loadingLayoutBinding;
    public final AuthLayoutBinding authBinding;

    /**
     * Each argument is stored as given, with no null check, so the fields hold exactly what the
     * caller found.
     */
    public InboxBinding(FrameLayout root, AppBarBinding appBarBinding, EmptyLayoutBinding emptyLayoutBinding, FrameLayout notifications, RecyclerView recyclerView, SharedHelper loadingLayoutBinding, AuthLayoutBinding authBinding) {
        this.root = root;
        this.appBarBinding = appBarBinding;
        this.emptyLayoutBinding = emptyLayoutBinding;
        this.notifications = notifications;
        this.recyclerView = recyclerView;
        this.loadingLayoutBinding = loadingLayoutBinding;
        this.authBinding = authBinding;
    }

    @Override
    public FrameLayout getRoot() {
        // Hands back the root the constructor got.
        return root;
    }
}
