/*
 * A client for the location services API whose constructor only forwards its arguments to the base
 * client.
 */
package unnamed;

import android.content.Context;

import android.app.Activity;

public final class LocationApiClient extends ba3 {
    /**
     * Declared before locationApi because static fields initialize in textual order, and
     * locationApi captures this factory.
     */
    public static final vh clientFactory = new vh();
    public static final wh locationApi = new wh("LocationServices.API", new PropertyFactory(9), clientFactory);

    public LocationApiClient(Context context, Activity activity, wh api, uh settingsClient, aa3 settings) {
        super(context, activity, api, settingsClient, settings);
    }
}
