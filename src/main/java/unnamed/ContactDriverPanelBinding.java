/*
 * Holds the ticket screen's contact panel views, its call and chat buttons with their labels,
 * which the constructor stores as handed and getRoot exposes through the panel's container.
 */
package unnamed;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** View binding of the ticket screen's contact panel (id contact_driver_panel): call and chat buttons with labels. */
public final class ContactDriverPanelBinding implements ViewBinding {
    public final ConstraintLayout container;
    public final FloatingActionButton callFab;
    public final TextView callLabel;
    public final TextView chatLabel;
    public final FloatingActionButton chatFab;

    /**
     * Stores each view as given, with no checks, so the caller must pass them in this order.
     */
    public ContactDriverPanelBinding(ConstraintLayout container, FloatingActionButton callFab, TextView callLabel, TextView chatLabel, FloatingActionButton chatFab) {
        this.container = container;
        this.callFab = callFab;
        this.callLabel = callLabel;
        this.chatLabel = chatLabel;
        this.chatFab = chatFab;
    }

    @Override
    public ConstraintLayout getRoot() {
        // The panel's top ConstraintLayout, which holds both buttons and both labels.
        return container;
    }
}
