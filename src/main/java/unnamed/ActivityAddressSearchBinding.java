/*
 * Binds the address search screen's layout. inflate builds the view tree without attaching it.
 * bind looks up each required child by id and fails on the first one that is absent. It then casts
 * the views into typed fields and wraps the two includes in their own bindings. The constructor
 * only stores what it is given, and getRoot returns the ConstraintLayout root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.priravik.feature.widget.ClearFocusEditText;
import com.priravik.feature.widget.MapMarkerView;
import com.pyaterochka.client.R;

/** View binding of layout/activity_address_search (AddressSearchActivity), written by hand. */
public final class ActivityAddressSearchBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final RecyclerView addressesList;
    public final CardView bottomCard;
    public final CardView cardView;
    public final AddressSearchContentBinding contentHolder;
    public final FrameLayout loadingContainer;
    public final FrameLayout mapContainer;
    public final MapMarkerView mapMarker;
    public final ClearFocusEditText searchInput;
    public final CardView topCard;
    public final ZoomControlsBinding zoomControls;

    public ActivityAddressSearchBinding(ConstraintLayout root, RecyclerView addressesList, CardView bottomCard, CardView cardView,
            AddressSearchContentBinding contentHolder, FrameLayout loadingContainer, FrameLayout mapContainer, MapMarkerView mapMarker,
            ClearFocusEditText searchInput, CardView topCard, ZoomControlsBinding zoomControls) {
        this.root = root;
        this.addressesList = addressesList;
        this.bottomCard = bottomCard;
        this.cardView = cardView;
        this.contentHolder = contentHolder;
        this.loadingContainer = loadingContainer;
        this.mapContainer = mapContainer;
        this.mapMarker = mapMarker;
        this.searchInput = searchInput;
        this.topCard = topCard;
        this.zoomControls = zoomControls;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and attachToRoot false, so the caller must attach the returned root
     * itself, for example through setContentView.
     */
    public static ActivityAddressSearchBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_address_search, null, false));
    }

    public static ActivityAddressSearchBinding bind(View view) {
        // The order of these ids fixes each view's index in views, and the constructor call below
        // reads them by the same positions, so the two must change together: views[3] becomes
        // contentHolder and views[9] becomes zoomControls.
        int[] ids = {R.id.addressesList, R.id.bottomCard, R.id.cardView, R.id.contentHolder, R.id.loadingContainer,
                R.id.mapContainer, R.id.mapMarker, R.id.searchInput, R.id.topCard, R.id.zoomControls};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = view.findViewById(ids[i]);
            // Stops at the first missing id and reports its resource name; the ids after it are
            // not looked up.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // Each cast assumes its id names a view of that type, and a mismatch throws
        // ClassCastException. The view passed in must itself be the ConstraintLayout root.
        return new ActivityAddressSearchBinding((ConstraintLayout) view, (RecyclerView) views[0], (CardView) views[1], (CardView) views[2],
                AddressSearchContentBinding.bind(views[3]), (FrameLayout) views[4], (FrameLayout) views[5], (MapMarkerView) views[6],
                (ClearFocusEditText) views[7], (CardView) views[8], ZoomControlsBinding.bind(views[9]));
    }
}
