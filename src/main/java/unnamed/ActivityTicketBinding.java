/*
 * Holds the ticket screen's views: a CoordinatorLayout root, nested bindings for the app bar and
 * for the chat content, and the view named snackBorder. The constructor stores them unchanged and
 * getRoot returns the root.
 */
package unnamed;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/activity_ticket (TicketActivity builds it; some callers name it ScreenBinding). */
public final class ActivityTicketBinding implements ViewBinding {
    public final CoordinatorLayout root;
    public final AppBarBinding appBar;
    public final ChatContentBinding content;
    public final View snackBorder;

    public ActivityTicketBinding(CoordinatorLayout root, AppBarBinding appBar, ChatContentBinding content, View snackBorder) {
        this.root = root;
        this.appBar = appBar;
        this.content = content;
        this.snackBorder = snackBorder;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }
}
