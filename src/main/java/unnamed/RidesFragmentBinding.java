/*
 * Holds the root frame and the rides list of the rides layout. The inflate method builds the view
 * tree, optionally attaches it, and passes it to bind. The bind method looks up the list and fails
 * at once if the layout lacks it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pyaterochka.client.R;

/** View binding of layout/rides_fragment: the list of rides (BindTripFragment). */
public final class RidesFragmentBinding implements ViewBinding {
    public final FrameLayout root;
    public final RecyclerView ridesList;

    private RidesFragmentBinding(FrameLayout root, RecyclerView ridesList) {
        this.root = root;
        this.ridesList = ridesList;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static RidesFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching leaves attachment to the flag below. The parent must be
        // non-null when attachToParent is true.
        View rootView = inflater.inflate(R.layout.rides_fragment, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    public static RidesFragmentBinding bind(View rootView) {
        RecyclerView ridesList = rootView.findViewById(R.id.rides_list);
        // A layout without the list throws here, naming the missing id, instead of leaving a null
        // field.
        if (ridesList == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rides_list));
        }
        // The cast assumes the layout's root is a FrameLayout. Any other root type throws
        // ClassCastException.
        return new RidesFragmentBinding((FrameLayout) rootView, ridesList);
    }
}
