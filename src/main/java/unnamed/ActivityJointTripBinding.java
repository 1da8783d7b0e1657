/*
 * Binds the joint trip screen. inflate builds the layout without a parent and passes it to bind.
 * bind requires the toolbar and its shadow by id and throws NullPointerException naming the
 * missing id's resource. It then stores both views with the LinearLayout root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.appbar.MaterialToolbar;
import com.pyaterochka.client.R;

/** View binding of layout/activity_joint_trip. */
public final class ActivityJointTripBinding implements ViewBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;
    public final View toolbarShadow;

    public ActivityJointTripBinding(LinearLayout root, MaterialToolbar toolbar, View toolbarShadow) {
        this.root = root;
        this.toolbar = toolbar;
        this.toolbarShadow = toolbarShadow;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityJointTripBinding inflate(LayoutInflater inflater) {
        // The inflated root is not attached, so the caller must attach it, for example through
        // setContentView.
        return bind(inflater.inflate(R.layout.activity_joint_trip, null, false));
    }

    public static ActivityJointTripBinding bind(View view) {
        // Checked before the shadow, so when both views are missing the message names the toolbar.
        View toolbarView = view.findViewById(R.id.toolbar);
        if (toolbarView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.toolbar));
        }
        View toolbarShadowView = view.findViewById(R.id.toolbarShadow);
        if (toolbarShadowView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.toolbarShadow));
        }
        // The casts require a LinearLayout root and a MaterialToolbar; any other type throws
        // ClassCastException.
        return new ActivityJointTripBinding((LinearLayout) view, (MaterialToolbar) toolbarView, (View) toolbarShadowView);
    }
}
