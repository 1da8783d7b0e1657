/*
 * Binds the carriers panel layout. inflate inflates it without attaching it to the parent and
 * passes the view to bind. bind looks up the list and the title child, wraps the title in its own
 * binding, and keeps the root as a LinearLayout. If either view is absent, bind throws a
 * NullPointerException naming the resource it did not find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.pyaterochka.client.R;

/** View binding of layout/view_tariff_choose_comfort_carrier (PriravikCarriersPanel), written by hand. */
public final class ViewTariffChooseComfortCarrierBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView list;
    public final TariffCarrierTitleBinding tariffCarrierTitle;

    public ViewTariffChooseComfortCarrierBinding(LinearLayout rootView, RecyclerView list, TariffCarrierTitleBinding tariffCarrierTitle) {
        this.rootView = rootView;
        this.list = list;
        this.tariffCarrierTitle = tariffCarrierTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ViewTariffChooseComfortCarrierBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return bind(inflater.inflate(R.layout.view_tariff_choose_comfort_carrier, parent, false));
    }

    public static ViewTariffChooseComfortCarrierBinding bind(View view) {
        // id always holds the last id looked up, so the exception names whichever of the two views
        // was found missing first; a missing list stops the lookup before the title is tried.
        int id = R.id.list;
        View list = view.findViewById(id);
        if (list != null) {
            id = R.id.tariffCarrierTitle;
            View title = view.findViewById(id);
            if (title != null) {
                return new ViewTariffChooseComfortCarrierBinding((LinearLayout) view, (RecyclerView) list, TariffCarrierTitleBinding.bind(title));
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
