/*
 * Holds the views of the selection block: a LinearLayout root, a text view and a list. bind looks
 * them up once by id so callers use the fields directly.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pyaterochka.client.R;

/** View binding of layout/edit_trip_selection_block (ActivityEditTripBinding.getSelectionBlock()). */
public final class SelectionBlockBinding implements ViewBinding {
    public final LinearLayout container;
    public final TextView textInput;
    public final RecyclerView itemsList;

    public SelectionBlockBinding(LinearLayout container, TextView textInput, RecyclerView itemsList) {
        this.container = container;
        this.textInput = textInput;
        this.itemsList = itemsList;
    }

    @Override
    public LinearLayout getRoot() {
        return container;
    }

    public static SelectionBlockBinding bind(View view) {
        // The view passed in must itself be the LinearLayout root, or the cast throws; an id that
        // is not found leaves its field null rather than failing.
        return new SelectionBlockBinding((LinearLayout) view, view.findViewById(R.id.selectionBlockText),
                view.findViewById(R.id.selectionBlockItems));
    }
}
