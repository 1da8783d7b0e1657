/*
 * Binds the address search content layout: bind finds the floating action button and the group
 * under the given root and wraps them with the root, cast to ConstraintLayout.
 */
package unnamed;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pyaterochka.client.R;

/** View binding of layout/address_search_content (AddressSearchActivity's contentHolder), written by hand. */
public final class AddressSearchContentBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final FloatingActionButton actionButton;
    public final Group group;

    public AddressSearchContentBinding(ConstraintLayout root, FloatingActionButton actionButton, Group group) {
        this.root = root;
        this.actionButton = actionButton;
        this.group = group;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static AddressSearchContentBinding bind(View view) {
        // id is updated before each lookup, so the exception after the nested checks names
        // whichever view was missing first. The action button is checked before the group.
        int id = R.id.actionButton;
        View actionButton = view.findViewById(id);
        if (actionButton != null) {
            id = R.id.group;
            View group = view.findViewById(id);
            if (group != null) {
                // The casts run only after both lookups succeed, so a child of the wrong class
                // throws a ClassCastException here.
                return new AddressSearchContentBinding((ConstraintLayout) view, (FloatingActionButton) actionButton, (Group) group);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
