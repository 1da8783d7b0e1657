/*
 * Holds the extended car tariffs screen's views under a RelativeLayout root: the app bar's
 * binding, the select button and the tariff list. The constructor stores each argument as given,
 * with no lookup or checks.
 */
package unnamed;

import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;

/** View binding of layout/activity_extended_car_tariffs; ExtendedCarTariffsActivity binds it. */
public final class ActivityExtendedCarTariffsBinding implements ViewBinding {
    public final RelativeLayout root;
    public final AppBarBinding appbar;
    public final MaterialButton bSelect;
    public final RecyclerView tariffList;

    public ActivityExtendedCarTariffsBinding(RelativeLayout root, AppBarBinding appbar, MaterialButton bSelect, RecyclerView tariffList) {
        this.root = root;
        this.appbar = appbar;
        this.bSelect = bSelect;
        this.tariffList = tariffList;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
