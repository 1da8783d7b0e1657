package com.priravik.priravik.feature.order;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;

import backend.BackendHook;

import com.priravik.priravik.AppStart;
import com.priravik.priravik.RiderSession;
import com.priravik.priravik.feature.main.MainActivityV2;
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
import static org.junit.Assert.assertTrue;

/** The main screen of a signed-in rider shows the order panel in its nav host, with pick-up and destination. */
@RunWith(RobolectricTestRunner.class)
public class OrderPanelTest {

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        RiderSession.signIn(app, BackendHook.pointApp(app), "5511987654321");
    }

    @After
    public void clearFlag() {
        DebugSettings.set(AllowHttpFlag.INSTANCE, null);
    }

    @Test
    public void mainScreenShowsOrderPanel() throws Exception {
        MainActivityV2 activity = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(shown instanceof OrderPanelFragment);
        assertTrue(shown.isResumed());
        assertEquals(View.VISIBLE, shown.requireView().findViewById(R.id.rpvFrom).getVisibility());
        assertEquals(View.VISIBLE, shown.requireView().findViewById(R.id.rpvTo).getVisibility());
    }
}
