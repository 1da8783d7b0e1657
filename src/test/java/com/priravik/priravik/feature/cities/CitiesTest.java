package com.priravik.priravik.feature.cities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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

import unnamed.ActivityHelpers;
import unnamed.AllowHttpFlag;
import unnamed.CitySelectFragment;
import unnamed.DebugSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The city screen as the preferences' region row opens it: the backend replacement's cities listed, a tapped one taken. */
@RunWith(RobolectricTestRunner.class)
public class CitiesTest {
    private Application app;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        BackendHook.pointApp(app);
    }

    @After
    public void clearFlag() {
        DebugSettings.set(AllowHttpFlag.INSTANCE, null);
    }

    @Test
    public void listsBackendCitiesAndTakesOne() throws Exception {
        Intent intent = ActivityHelpers.createCitiesIntent(app, null, false, true, false, false, false, true);
        CitiesActivity cities = Robolectric.buildActivity(CitiesActivity.class, intent).setup().get();
        settle();
        CitySelectFragment list = null;
        for (Fragment fragment : cities.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CitySelectFragment) list = (CitySelectFragment) fragment;
        }
        assertTrue("the city list shows", list != null);
        RecyclerView rows = list.requireView().findViewById(R.id.list);
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        assertTrue("a chosen city closes the screen", cities.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(cities).getResultCode());
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}
