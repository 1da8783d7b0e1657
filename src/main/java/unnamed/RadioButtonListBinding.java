/*
 * Holds the three views of a radio-button list screen: the LinearLayout root that getRoot returns,
 * the header's own binding, and the RecyclerView that shows the rows.
 */
package unnamed;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/fragment_radiobutton_list, built by RadioButtonListPanel from the views it looks up. */
public final class RadioButtonListBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final HeaderBinding header;
    public final RecyclerView rvItems;

    public RadioButtonListBinding(LinearLayout rootView, HeaderBinding header, RecyclerView rvItems) {
        this.rootView = rootView;
        this.header = header;
        this.rvItems = rvItems;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
