/*
 * Binds the ride-binding screen. inflate builds the layout without a parent and requires both the
 * toolbar and the host container. It keeps only the LinearLayout root and the toolbar's own
 * binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.pyaterochka.client.R;

/** View binding of layout/activity_bind_ride: the app bar and the host of the rides list (BindTripActivity). */
public final class ActivityBindRideBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppBarBinding toolbar;

    private ActivityBindRideBinding(LinearLayout root, AppBarBinding toolbar) {
        this.root = root;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityBindRideBinding inflate(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.activity_bind_ride, null, false);
        // id holds whichever view is being checked, so the exception below names the lookup that
        // failed: the toolbar first, then the host.
        int id = R.id.toolbar;
        View toolbar = rootView.findViewById(id);
        if (toolbar != null) {
            id = R.id.bind_ride_host_fragment;
            // The host view is only checked for presence; nothing keeps a reference to it.
            if (rootView.findViewById(id) != null) {
                return new ActivityBindRideBinding((LinearLayout) rootView, AppBarBinding.bind(toolbar));
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
