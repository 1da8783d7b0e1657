package com.priravik.priravik.feature.main;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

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
}
