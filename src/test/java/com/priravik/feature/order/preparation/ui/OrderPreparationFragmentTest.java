/*
 * Robolectric test of the order preparation screen inside the main screen. Before each test a
 * rider is signed in against the test backend, so MainActivityV2 starts signed in. The test then
 * navigates the nav host straight to the preparation destination and checks that loading has
 * hidden both shimmers. Finally it clicks the "all services" footer and checks that
 * CategoriesActivity is the next started activity. Each step is followed by settle, a fixed wait
 * of about 2 s on the main looper.
 */
package com.priravik.feature.order.preparation.ui;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import backend.BackendHook;

import com.priravik.feature.order.preparation.ui.categories.CategoriesActivity;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * The order preparation screen on the main screen (the panel's action_to_preparation_order): its "all services"
 * footer opens the categories screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPreparationFragmentTest {

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        // Signs in with a fixed phone number on the BackendServer that pointApp has just returned,
        // so the same test backend serves both the sign-in and the screens.
        RiderSession.signIn(app, BackendHook.pointApp(app), "+79001234503");
    }

    @After
    public void clearFlag() {
        DebugSettings.set(AllowHttpFlag.INSTANCE, null);
    }

    @Test
    public void footerOpensTheCategories() throws Exception {
        // A plain launch with no intent data, so the nav host starts at its default destination.
        MainActivityV2 activity = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        settle();
        // The NavHostFragment sits in fragment_container; navigating through its controller skips
        // tapping through the panel's UI.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        host.getNavController().navigate(R.id.action_to_preparation_order);
        settle();
        // The primary navigation fragment of the host's child manager is the destination currently
        // shown.
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // The message String.valueOf(shown) names the fragment actually on screen, or "null", when
        // the check fails.
        assertTrue(String.valueOf(shown), shown instanceof OrderPreparationFragment);
        OrderPreparationFragment preparation = (OrderPreparationFragment) shown;
        // Loaded: the shimmers faded out (ShimmerStartTask): the points header's gone, the quick addresses' keeping its place.
        assertEquals(View.GONE, preparation.requireBinding().getStatusSlot().shimmer.getVisibility());
        assertEquals(View.INVISIBLE, preparation.requireBinding().getItemSlot().shimmer.getVisibility());

        // The click goes to the footer binding's root view, the view holding the listener.
        preparation.requireBinding().footer.getRoot().performClick();
        settle();

        // The categories screen is started from the main activity, so its intent is read from that
        // activity's shadow rather than the application's.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * 20 rounds of idle-then-sleep 100 ms, then a final idle so work posted during the last sleep
     * also runs.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}
