/*
 * Turns an inflated tariffs_panel layout into typed view references: inflate inflates without
 * attaching to the parent and hands the view to bind, which requires three views and then fills
 * the rest. The three required views are final and set by the constructor. The header, card title,
 * card container, apply button and spacer are mutable public fields that only bind assigns, so a
 * binding built with the constructor directly leaves them null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;
import com.priravik.feature.widget.TextAccentButton;
import com.pyaterochka.client.R;

/**
 * View binding of layout/tariffs_panel (TariffsPanel), written by hand. The category header, the wallet card
 * (its title and container: TariffsPanelActions' other kinds; the container as the DelegateHolder holding the
 * card that those kinds cast it to) and the multi-tariff apply button with its spacer are TariffsPanelActions'.
 */
public final class TariffsPanelBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextAccentButton bottomButton;
    public final RecyclerView categories;
    public final RecyclerView recyclerLoading;
    public TariffCategoryHeaderBinding header;
    public TextView cardTitle;
    public DelegateHolder cardContainer;
    public MaterialButton applyButton;
    public Space applySpace;

    public TariffsPanelBinding(LinearLayout rootView, TextAccentButton bottomButton, RecyclerView categories, RecyclerView recyclerLoading) {
        this.rootView = rootView;
        this.bottomButton = bottomButton;
        this.categories = categories;
        this.recyclerLoading = recyclerLoading;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static TariffsPanelBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return bind(inflater.inflate(R.layout.tariffs_panel, parent, false));
    }

    public static TariffsPanelBinding bind(View view) {
        // id is reassigned before each required lookup, so when a lookup returns null the
        // exception names the view that was missing; for example, a missing categories view
        // reports R.id.categories' resource name.
        int id = R.id.bottomButton;
        View bottomButton = view.findViewById(id);
        if (bottomButton != null) {
            id = R.id.categories;
            View categories = view.findViewById(id);
            if (categories != null) {
                id = R.id.recyclerLoading;
                View recyclerLoading = view.findViewById(id);
                if (recyclerLoading != null) {
                    TariffsPanelBinding binding = new TariffsPanelBinding((LinearLayout) view, (TextAccentButton) bottomButton, (RecyclerView) categories, (RecyclerView) recyclerLoading);
                    // These lookups run only once all three required views exist, and none is
                    // checked; the header's bind casts the found view to LinearLayout, and the
                    // card container is wrapped in a DelegateHolder with 0 as its second argument.
                    binding.header = TariffCategoryHeaderBinding.bind(view.findViewById(R.id.header));
                    binding.cardTitle = view.findViewById(R.id.cardTitle);
                    binding.cardContainer = new DelegateHolder((CardView) view.findViewById(R.id.cardContainer), 0);
                    binding.applyButton = view.findViewById(R.id.applyButton);
                    binding.applySpace = view.findViewById(R.id.applySpace);
                    return binding;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
