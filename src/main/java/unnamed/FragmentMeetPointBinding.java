/*
 * Binds the meet-point form: inflate creates the layout and hands it to bind, which finds each
 * required child by id, fails fast if one is absent, and casts the results into the typed fields
 * the constructor stores. The root itself is the inflated view cast to a linear layout and is
 * reachable only through getRoot.
 */
package unnamed;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.pyaterochka.client.R;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priravik.feature.widget.TextAccentButton;

/** View binding of layout/fragment_meet_point, written by hand. */
public final class FragmentMeetPointBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextAccentButton bSave;
    public final LinearLayout contentLayout;
    public final TextInputEditText etMessage;
    public final FrameLayout imageContainer;
    public final AppCompatImageView ivAddressIcon;
    public final LinearLayout llAddress;
    public final TextInputLayout tilMessage;
    public final TextView title;
    public final TextView tvAddress;
    public final TextView tvMeetPointDescription;
    public final TextView tvRoutePointHint;
    // The contact pick's fields (CallbackDispatcher5 4), hidden.
    public final EditText phoneField;
    public final EditText nameField;

    public FragmentMeetPointBinding(LinearLayout rootView, TextAccentButton bSave, LinearLayout contentLayout, TextInputEditText etMessage, FrameLayout imageContainer, AppCompatImageView ivAddressIcon, LinearLayout llAddress, TextInputLayout tilMessage, TextView title, TextView tvAddress, TextView tvMeetPointDescription, TextView tvRoutePointHint, EditText phoneField, EditText nameField) {
        this.rootView = rootView;
        this.bSave = bSave;
        this.contentLayout = contentLayout;
        this.etMessage = etMessage;
        this.imageContainer = imageContainer;
        this.ivAddressIcon = ivAddressIcon;
        this.llAddress = llAddress;
        this.tilMessage = tilMessage;
        this.title = title;
        this.tvAddress = tvAddress;
        this.tvMeetPointDescription = tvMeetPointDescription;
        this.tvRoutePointHint = tvRoutePointHint;
        this.phoneField = phoneField;
        this.nameField = nameField;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentMeetPointBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attachToParent false and added by hand afterwards, so bind
        // always receives the inflated layout root itself rather than the parent that
        // LayoutInflater returns when attaching.
        View view = inflater.inflate(R.layout.fragment_meet_point, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static FragmentMeetPointBinding bind(View view) {
        // The id order must match the index order used in the constructor call below: views[0] is
        // bSave through views[12] nameField, so adding a view means inserting its id and its cast
        // at the same position.
        int[] ids = {R.id.bSave, R.id.contentLayout, R.id.etMessage, R.id.imageContainer, R.id.ivAddressIcon, R.id.llAddress, R.id.tilMessage, R.id.title, R.id.tvAddress, R.id.tvMeetPointDescription, R.id.tvRoutePointHint, R.id.phoneField, R.id.nameField};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = view.findViewById(ids[i]);
            if (views[i] == null) {
                // getResourceName turns the int id into its resource name, so the message names
                // the id that is missing, for example the etMessage entry if that view is absent
                // from the layout.
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // Each cast throws ClassCastException if the view under that id has another type; the root
        // cast assumes the layout's top element is a LinearLayout.
        return new FragmentMeetPointBinding((LinearLayout) view, (TextAccentButton) views[0], (LinearLayout) views[1], (TextInputEditText) views[2], (FrameLayout) views[3], (AppCompatImageView) views[4], (LinearLayout) views[5], (TextInputLayout) views[6], (TextView) views[7], (TextView) views[8], (TextView) views[9], (TextView) views[10], (EditText) views[11], (EditText) views[12]);
    }
}
