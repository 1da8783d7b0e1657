package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.pyaterochka.client.R;

/**
 * View binding of layout/empty_layout: what a list shows while it has nothing. Built with a kind,
 * it is the two-view binding of a list row instead (root, first, second): 20 item_cancel_trip_action,
 * 21 item_category (reasons list, title), 23 item_poll_answer, 26 item_send_code_type.
 */
public final class EmptyLayoutBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout emptyContainer;
    public final TextView emptyText;
    public final LottieAnimationView icon;
    public final View root;
    public final Object first;
    public final Object second;
    /** The second view under the name ViewTypeAdapter's category row reads (kind 21's title). */
    public final Object titleView;
    /** The third view of a three-view screen binding (kind 9, fragment_emergency_phones: the loader's holder). */
    public final Object third;

    private EmptyLayoutBinding(LinearLayout rootView, LinearLayout emptyContainer, TextView emptyText,
            LottieAnimationView icon) {
        this.rootView = rootView;
        this.emptyContainer = emptyContainer;
        this.emptyText = emptyText;
        this.icon = icon;
        this.root = rootView;
        this.first = null;
        this.second = null;
        this.titleView = null;
        this.third = null;
    }

    public EmptyLayoutBinding(View root, Object first, Object second, int kind) {
        this.rootView = null;
        this.emptyContainer = null;
        this.emptyText = null;
        this.icon = null;
        this.root = root;
        this.first = first;
        this.second = second;
        this.titleView = second;
        this.third = null;
    }

    /** Kind 9: fragment_emergency_phones (root, description, contacts list, loader holder). */
    public EmptyLayoutBinding(View root, Object first, Object second, Object third, int kind) {
        this.rootView = null;
        this.emptyContainer = null;
        this.emptyText = null;
        this.icon = null;
        this.root = root;
        this.first = first;
        this.second = second;
        this.titleView = second;
        this.third = third;
    }

    /** What AppComponent2.emptyLayoutBinding builds: the string resolver, the layout source and the credentials store, unbound to a view. */
    public EmptyLayoutBinding(LocalizedStringResolver resolver, android.view.LayoutInflater layoutSource, CredentialsStore credentials) {
        this(null, resolver, layoutSource, credentials, 0);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static EmptyLayoutBinding bind(View rootView) {
        int id = R.id.emptyText;
        TextView emptyText = rootView.findViewById(id);
        if (emptyText != null) {
            id = R.id.icon;
            LottieAnimationView icon = rootView.findViewById(id);
            if (icon != null) {
                LinearLayout root = (LinearLayout) rootView;
                return new EmptyLayoutBinding(root, root, emptyText, icon);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
