package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.priravik.feature.widget.TextAccentButton;
import com.pyaterochka.client.R;

/** View binding of layout/tariffs_panel (TariffsPanel), written by hand. */
public final class TariffsPanelBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextAccentButton bottomButton;
    public final RecyclerView categories;
    public final RecyclerView recyclerLoading;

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
        int id = R.id.bottomButton;
        View bottomButton = view.findViewById(id);
        if (bottomButton != null) {
            id = R.id.categories;
            View categories = view.findViewById(id);
            if (categories != null) {
                id = R.id.recyclerLoading;
                View recyclerLoading = view.findViewById(id);
                if (recyclerLoading != null) {
                    return new TariffsPanelBinding((LinearLayout) view, (TextAccentButton) bottomButton, (RecyclerView) categories, (RecyclerView) recyclerLoading);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
