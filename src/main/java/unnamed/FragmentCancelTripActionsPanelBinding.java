package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.pyaterochka.client.R;

/** View binding of layout/fragment_cancel_trip_actions_panel. */
public final class FragmentCancelTripActionsPanelBinding implements ViewBinding {
    public final LinearLayout root;
    public final RecyclerView rvActions;

    public FragmentCancelTripActionsPanelBinding(LinearLayout root, RecyclerView rvActions) {
        this.root = root;
        this.rvActions = rvActions;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static FragmentCancelTripActionsPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_cancel_trip_actions_panel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static FragmentCancelTripActionsPanelBinding bind(View view) {
        View rvActionsView = view.findViewById(R.id.rvActions);
        if (rvActionsView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.rvActions));
        }
        return new FragmentCancelTripActionsPanelBinding((LinearLayout) view, (RecyclerView) rvActionsView);
    }
}
