/*
 * Groups the text address search screen's views: the app bar and toolbar, and the start and end
 * search bars as nested bindings. It also holds the result list with its empty-state shimmer and
 * no-results text, plus the confirm and go-to-map controls. The constructor stores each argument
 * as given, and getRoot exposes the private root.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;

/** View binding of layout/fragment_address_text_search (AddressTextSearchFragment binds it itself), written by hand. */
public final class FragmentAddressTextSearchBinding implements ViewBinding {
    /**
     * Private; read it through getRoot.
     */
    private final LinearLayout rootView;
    public final LinearLayout appbar;
    public final MaterialButton confirmButton;
    public final CardView goToMapCard;
    public final RelativeLayout contentContainer;
    /**
     * endAddress and startAddress share the AddressSearchBarBinding type and differ only by
     * position. Swapping the two constructor arguments still compiles and mixes up the bars.
     */
    public final AddressSearchBarBinding endAddress;
    public final RecyclerView searchResults;
    /**
     * A nested ShimmerBinding, not a view.
     */
    public final ShimmerBinding shimmerEmpty;
    public final AddressSearchBarBinding startAddress;
    public final Toolbar toolbar;
    public final TextView noResultsText;

    public FragmentAddressTextSearchBinding(LinearLayout rootView, LinearLayout appbar, MaterialButton confirmButton,
            CardView goToMapCard, RelativeLayout contentContainer, AddressSearchBarBinding endAddress,
            RecyclerView searchResults, ShimmerBinding shimmerEmpty, AddressSearchBarBinding startAddress,
            Toolbar toolbar, TextView noResultsText) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.confirmButton = confirmButton;
        this.goToMapCard = goToMapCard;
        this.contentContainer = contentContainer;
        this.endAddress = endAddress;
        this.searchResults = searchResults;
        this.shimmerEmpty = shimmerEmpty;
        this.startAddress = startAddress;
        this.toolbar = toolbar;
        this.noResultsText = noResultsText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
