package unnamed;

import android.content.Context;

import androidx.credentials.playservices.HiddenActivity;

public final class LocationApiClient extends ba3 {
    public static final vh clientFactory = new vh();
    /**
     * A single static API descriptor registered under the name "LocationServices.API" with the
     * shared clientFactory.
     */
    public static final wh locationApi = new wh("LocationServices.API", new PropertyFactory(9), clientFactory);

    public LocationApiClient(Context context, HiddenActivity activity, wh api, uh settingsClient, aa3 settings) {
        super(context, activity, api, settingsClient, settings);
    }
}
