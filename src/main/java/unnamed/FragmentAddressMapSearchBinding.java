/*
 * Holds the map search screen's views and two nested bindings, bottomPanel and zoomControls,
 * exactly as they are passed to the constructor, which checks none of them.
 */
package unnamed;

import android.widget.FrameLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.priravik.feature.widget.CustomProgressBar;
import com.priravik.feature.widget.MapMarkerView;

/** View binding of layout/fragment_address_map_search, written by hand; AddressMapSearchFragment binds it itself and passes the shared holder's kind (6) last, which names no view. */
public final class FragmentAddressMapSearchBinding implements ViewBinding {
    /**
     * Private, unlike the other fields, so getRoot is the only way to reach the top view.
     */
    private final ConstraintLayout rootView;
    public final FloatingActionButton bReset;
    public final AddressPointPanelBinding bottomPanel;
    public final FrameLayout flMapContainer;
    public final MapMarkerView mmvMarker;
    public final CustomProgressBar pbMapProgress;
    public final MapZoomControlsBinding zoomControls;

    /**
     * Every argument but kind goes into a field unchanged, a null one included.
     */
    public FragmentAddressMapSearchBinding(ConstraintLayout rootView, FloatingActionButton bReset, AddressPointPanelBinding bottomPanel, FrameLayout flMapContainer, MapMarkerView mmvMarker, CustomProgressBar pbMapProgress, MapZoomControlsBinding zoomControls, int kind) {
        this.rootView = rootView;
        this.bReset = bReset;
        this.bottomPanel = bottomPanel;
        this.flMapContainer = flMapContainer;
        this.mmvMarker = mmvMarker;
        this.pbMapProgress = pbMapProgress;
        this.zoomControls = zoomControls;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
