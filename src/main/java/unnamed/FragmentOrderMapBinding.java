/*
 * Binds the order map screen: inflate creates the layout and passes it to bind, which finds every
 * required child by id, stops with an exception naming the first missing one, and casts each
 * result into the typed field the constructor stores. The root is the inflated view itself, kept
 * private and returned by getRoot, while the map buttons, the from-point label, the location
 * tooltip, the marker, the progress bar and the hint group are public fields.
 */
package unnamed;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.pyaterochka.client.R;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.priravik.feature.widget.CustomProgressBar;
import com.priravik.feature.widget.MapMarkerView;

/** View binding of layout/fragment_order_map, written by hand. */
public final class FragmentOrderMapBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final FloatingActionButton bMyLocation;
    public final FloatingActionButton bReset;
    public final FloatingActionButton bRoute;
    public final ConstraintLayout clOrderMap;
    public final FrameLayout flMapContainer;
    public final LinearLayout fromPointLabel;
    public final LinearLayout fromPointLabelContent;
    public final TextView fromPointLabelTitle;
    public final TextView fromPointLabelSubtitle;
    public final LinearLayout locationTooltip;
    public final ImageView locationTooltipArrow;
    public final TextView locationTooltipText;
    public final MapMarkerView mmvMarker;
    public final CustomProgressBar pbMapProgress;
    public final Group hintGroup;

    public FragmentOrderMapBinding(ConstraintLayout rootView, FloatingActionButton bMyLocation, FloatingActionButton bReset, FloatingActionButton bRoute, ConstraintLayout clOrderMap, FrameLayout flMapContainer, LinearLayout fromPointLabel, LinearLayout fromPointLabelContent, TextView fromPointLabelTitle, TextView fromPointLabelSubtitle, LinearLayout locationTooltip, ImageView locationTooltipArrow, TextView locationTooltipText, MapMarkerView mmvMarker, CustomProgressBar pbMapProgress, Group hintGroup) {
        this.rootView = rootView;
        this.bMyLocation = bMyLocation;
        this.bReset = bReset;
        this.bRoute = bRoute;
        this.clOrderMap = clOrderMap;
        this.flMapContainer = flMapContainer;
        this.fromPointLabel = fromPointLabel;
        this.fromPointLabelContent = fromPointLabelContent;
        this.fromPointLabelTitle = fromPointLabelTitle;
        this.fromPointLabelSubtitle = fromPointLabelSubtitle;
        this.locationTooltip = locationTooltip;
        this.locationTooltipArrow = locationTooltipArrow;
        this.locationTooltipText = locationTooltipText;
        this.mmvMarker = mmvMarker;
        this.pbMapProgress = pbMapProgress;
        this.hintGroup = hintGroup;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentOrderMapBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching and added to the parent afterwards, so bind gets
        // the layout's own root; inflating with attach set to true would return the parent
        // instead.
        View view = inflater.inflate(R.layout.fragment_order_map, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static FragmentOrderMapBinding bind(View view) {
        // The array order fixes the cast order below: index 0 is bMyLocation and index 14 is
        // hintGroup, so a new view needs its id and its cast inserted at the same index in both
        // places.
        int[] ids = {R.id.bMyLocation, R.id.bReset, R.id.bRoute, R.id.clOrderMap, R.id.flMapContainer, R.id.from_point_label, R.id.from_point_label_content, R.id.from_point_label_title, R.id.from_point_label_subtitle, R.id.location_tooltip, R.id.location_tooltip_arrow, R.id.location_tooltip_text, R.id.mmvMarker, R.id.pbMapProgress, R.id.hintGroup};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // findViewById searches the root and its descendants, so a required view may sit at
            // any depth, and the loop stops at the first id it cannot find.
            views[i] = view.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // Each cast throws ClassCastException when the found view has a different type, and the
        // root must be a ConstraintLayout; hintGroup is a ConstraintLayout Group, which is itself
        // a View found by id like the rest.
        return new FragmentOrderMapBinding((ConstraintLayout) view, (FloatingActionButton) views[0], (FloatingActionButton) views[1], (FloatingActionButton) views[2], (ConstraintLayout) views[3], (FrameLayout) views[4], (LinearLayout) views[5], (LinearLayout) views[6], (TextView) views[7], (TextView) views[8], (LinearLayout) views[9], (ImageView) views[10], (TextView) views[11], (MapMarkerView) views[12], (CustomProgressBar) views[13], (Group) views[14]);
    }
}
