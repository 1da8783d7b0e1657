package com.priravik.priravik.feature.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;

import com.pyaterochka.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen inflates its layout under the app's theme, whose colour attributes the screens read. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityV2Test {

    @Test
    public void opensUnderAppTheme() {
        MainActivityV2 activity = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        assertNotNull(activity.findViewById(R.id.fragment_container));
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.DarkPrimaryTextColor, value, true);
        assertNotEquals(0, value.data);
    }

    @Test
    public void aGeoLinkOpensTheMainScreen() {
        // AppLinkRouteJob sends a geo: link (no query to read) to the main screen.
        Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:55.7558,37.6173"));
        MainActivityV2 activity = Robolectric.buildActivity(MainActivityV2.class, geo).setup().get();
        assertFalse(activity.isFinishing());
    }
}
