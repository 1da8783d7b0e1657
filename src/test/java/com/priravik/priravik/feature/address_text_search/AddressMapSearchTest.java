package com.priravik.priravik.feature.address_text_search;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import backend.BackendHook;

import com.priravik.priravik.AppStart;
import com.pyaterochka.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AllowHttpFlag;
import unnamed.DebugSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Address search on the map: the text search's "go to map" card opens the map picker (the graph's
 * to_address_map_search_fragment) for the point being edited, on the map stand-in, with the marker shown.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressMapSearchTest {

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        BackendHook.pointApp(app);
    }

    @After
    public void clearFlag() {
        DebugSettings.set(AllowHttpFlag.INSTANCE, null);
    }

    @Test
    public void goToMapOpensTheMapPicker() throws Exception {
        // A two-point route, the destination being edited (the field the screen focuses).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressTextSearchActivity.class).putExtra("extraNumberOfPoints", 2);
        AddressTextSearchActivity activity = Robolectric.buildActivity(AddressTextSearchActivity.class, intent).setup().get();
        settle();
        activity.findViewById(R.id.bGoToMap).performClick();
        settle();

        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(R.id.address_map_search_fragment, host.getNavController().getCurrentDestination().getId());
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(String.valueOf(shown), shown instanceof AddressMapSearchFragment);
        AddressMapSearchFragment map = (AddressMapSearchFragment) shown;
        assertTrue(map.isResumed());
        assertEquals(activity.getString(R.string.WhereYouGo), ((TextView) map.requireView().findViewById(R.id.tvTitle)).getText().toString());
        // The map (stand-in) is ready and the marker follows its centre.
        assertNotNull(map.getMap());
        assertEquals(android.view.View.VISIBLE, map.requireView().findViewById(R.id.mmvMarker).getVisibility());
        // Back leaves the map for the text search (first-commit SearchMapCallback 9).
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertEquals(R.id.address_text_search_fragment, host.getNavController().getCurrentDestination().getId());
        assertTrue(!activity.isFinishing());
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}
