/*
 * Builds and holds the cancel-trip actions panel's views. inflate creates the layout and hands it
 * to bind. bind looks up the seven required children by id and fails on the first missing one. It
 * then passes them to the constructor, which stores them along with the root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.pyaterochka.client.R;

/**
 * View binding of layout/fragment_cancel_trip_actions_panel: the driver card (photo, name, car,
 * price and its note), the title and the action list. The panel names the list rvActions,
 * CancelTripPanelCallback names it actions: both fields hold the one view.
 */
public final class FragmentCancelTripActionsPanelBinding implements ViewBinding {
    public final LinearLayout root;
    public final RecyclerView rvActions;
    /**
     * Not a constructor parameter: it is set from rvActions, so it always holds the same
     * RecyclerView object.
     */
    public final RecyclerView actions;
    public final ImageView driverImage;
    public final TextView driverName;
    public final TextView taxiDetails;
    public final TextView driverPrice;
    public final TextView driverPriceDescription;
    public final TextView title;

    public FragmentCancelTripActionsPanelBinding(LinearLayout root, RecyclerView rvActions, ImageView driverImage,
            TextView driverName, TextView taxiDetails, TextView driverPrice, TextView driverPriceDescription,
            TextView title) {
        this.root = root;
        this.rvActions = rvActions;
        this.actions = rvActions;
        this.driverImage = driverImage;
        this.driverName = driverName;
        this.taxiDetails = taxiDetails;
        this.driverPrice = driverPrice;
        this.driverPriceDescription = driverPriceDescription;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static FragmentCancelTripActionsPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than parent,
        // which bind then casts to LinearLayout. Attaching is done by hand below.
        View view = inflater.inflate(R.layout.fragment_cancel_trip_actions_panel, parent, false);
        // With attachToParent true, parent must be non-null or addView throws. With false, parent
        // may be null and only supplies layout params during inflation.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static FragmentCancelTripActionsPanelBinding bind(View view) {
        // The index order here matches the constructor call below: views[0] is the action list and
        // views[6] the title.
        int[] ids = {R.id.rvActions, R.id.driverImage, R.id.driverName, R.id.taxiDetails, R.id.driverPrice,
                R.id.driverPriceDescription, R.id.title};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = view.findViewById(ids[i]);
            // Throws NullPointerException naming the first absent id, so a layout without one of
            // these views fails at bind time.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        return new FragmentCancelTripActionsPanelBinding((LinearLayout) view, (RecyclerView) views[0], (ImageView) views[1],
                (TextView) views[2], (TextView) views[3], (TextView) views[4], (TextView) views[5], (TextView) views[6]);
    }
}
