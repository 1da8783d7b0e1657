/*
 * Binds the address search bar layout. bind finds the map button, the address icon, the clear
 * button, the progress bar, the text field and the hint, and builds one binding object over them,
 * throwing if any of them is missing. The city token's remove icon and city text are looked up
 * under the token view rather than the bar, and are wrapped in their own CityTokenBinding first.
 * The constructor also sets three fields as second names for views it already holds.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.pyaterochka.client.R;

/** View binding of layout/address_search_bar (one address field of the text search), written by hand. */
public final class AddressSearchBarBinding implements ViewBinding {
    private final CardView rootView;
    public final CardView mapButton;
    public final CityTokenBinding placeholder;
    public final AppCompatImageView icon;
    public final AppCompatImageView clearButton;
    public final ProgressBar progressBar;
    public final EditText editText;
    public final TextView hintLabel;
    /** SearchResultObserver's names of the field, its city token and its label. */
    public final EditText addressInput;
    public final CityTokenBinding hintBinding;
    public final TextView errorLabel;

    public AddressSearchBarBinding(CardView rootView, CardView mapButton, CityTokenBinding placeholder, AppCompatImageView icon,
            AppCompatImageView clearButton, ProgressBar progressBar, EditText editText, TextView hintLabel) {
        this.rootView = rootView;
        this.mapButton = mapButton;
        this.placeholder = placeholder;
        this.icon = icon;
        this.clearButton = clearButton;
        this.progressBar = progressBar;
        this.editText = editText;
        this.hintLabel = hintLabel;
        // addressInput, hintBinding and errorLabel are the same objects as editText, placeholder
        // and hintLabel, so a change made through either name reaches the one view.
        this.addressInput = editText;
        this.hintBinding = placeholder;
        this.errorLabel = hintLabel;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    public static AddressSearchBarBinding bind(View view) {
        CardView mapButton = require(view, R.id.bMap);
        View cityToken = require(view, R.id.city_token);
        CityTokenBinding placeholder = new CityTokenBinding((LinearLayout) cityToken,
                require(cityToken, R.id.ivRemove), require(cityToken, R.id.tvCity));
        return new AddressSearchBarBinding((CardView) view, mapButton, placeholder, require(view, R.id.ivAddressIcon),
                require(view, R.id.ivClear), require(view, R.id.pbSearching), require(view, R.id.search_bar),
                require(view, R.id.tvHint));
    }

    /**
     * T is inferred from where the result goes, so a view of another class fails with a
     * ClassCastException at the caller, not here. A missing ID throws a NullPointerException
     * naming the resource.
     */
    private static <T extends View> T require(View parent, int id) {
        T found = parent.findViewById(id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: " + parent.getResources().getResourceName(id));
        }
        return found;
    }
}
