package unnamed;

import android.view.View;

import com.priravik.priravik.feature.cities.CitiesActivity;
import com.priravik.priravik.feature.main.MainActivityV2;

public final class MainActivityClickListener implements View.OnClickListener {
    public final int variant;
    public final MainActivityV2 activity;

    public MainActivityClickListener(MainActivityV2 activity, int i) {
        this.variant = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.variant;
        MainActivityV2 activity = this.activity;
        switch (i) {
            case 0:
                int i2 = MainActivityV2.DEFAULT_ZERO;
                int i3 = CitiesActivity.initialValue;
                // The mask 510 leaves every argument after the context at its default.
                activity.startActivity(ActivityHelpers.createCitiesIntent(activity, null, false, false, false, false, false, true));
                return;
            // The default (the update banner's click: an in-app update start) is left out:
            // MainActivityClickListenerLeftOut.java.
        }
    }
}
