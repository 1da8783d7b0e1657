package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/** View binding of the city token inside layout/address_search_bar (@id/city_token), written by hand. */
public final class CityTokenBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AppCompatImageView ivRemove;
    public final TextView tvCity;
    /** SearchResultObserver's names: the token (tapped, shown or hidden) and its city text. */
    public final LinearLayout hintRoot;
    public final LinearLayout hintContainer;
    public final TextView hintText;

    public CityTokenBinding(LinearLayout rootView, AppCompatImageView ivRemove, TextView tvCity) {
        this.rootView = rootView;
        this.ivRemove = ivRemove;
        this.tvCity = tvCity;
        this.hintRoot = rootView;
        this.hintContainer = rootView;
        this.hintText = tvCity;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
