/*
 * View binding for the map's zoom controls: a LinearLayout root holding four
 * FloatingActionButtons. bind looks up each button by id under the given view and uses that view
 * itself as the root. A missing id stops binding at once with an error that names the resource,
 * and the casts are unchecked.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pyaterochka.client.R;

/** View binding of layout/zoom_controls: the trip screens' map buttons (zoom in and out, my location, an extra one). */
public final class ZoomControlsBinding implements ViewBinding {
    /**
     * The view passed to bind, not a child found by id.
     */
    public final LinearLayout root;
    public final FloatingActionButton extraButton;
    public final FloatingActionButton myLocationButton;
    public final FloatingActionButton zoomInButton;
    public final FloatingActionButton zoomOutButton;

    public ZoomControlsBinding(LinearLayout root, FloatingActionButton extraButton, FloatingActionButton myLocationButton, FloatingActionButton zoomInButton, FloatingActionButton zoomOutButton) {
        this.root = root;
        this.extraButton = extraButton;
        this.myLocationButton = myLocationButton;
        this.zoomInButton = zoomInButton;
        this.zoomOutButton = zoomOutButton;
    }

    /**
     * Narrows ViewBinding's View return type to LinearLayout.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ZoomControlsBinding bind(View view) {
        // Ids are checked in the order extra, my location, zoom in, zoom out, so only the first
        // missing one is reported, by its full resource name.
        View extraButtonView = view.findViewById(R.id.extraButton);
        if (extraButtonView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.extraButton));
        }
        View myLocationButtonView = view.findViewById(R.id.myLocationButton);
        if (myLocationButtonView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.myLocationButton));
        }
        View zoomInButtonView = view.findViewById(R.id.zoomInButton);
        if (zoomInButtonView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.zoomInButton));
        }
        View zoomOutButtonView = view.findViewById(R.id.zoomOutButton);
        if (zoomOutButtonView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.zoomOutButton));
        }
        // A view of another class under one of these ids, or a root that is not a LinearLayout,
        // fails here with a ClassCastException rather than the NullPointerException above.
        return new ZoomControlsBinding((LinearLayout) view, (FloatingActionButton) extraButtonView, (FloatingActionButton) myLocationButtonView, (FloatingActionButton) zoomInButtonView, (FloatingActionButton) zoomOutButtonView);
    }
}
