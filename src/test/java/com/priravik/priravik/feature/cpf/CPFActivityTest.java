/*
 * One test walks the screen's submit button through three inputs: blank fields, a malformed number
 * with a date, and a valid number with the same date. Each submit is followed by settle() so the
 * backend's answer can reach the view model. Its navigationEvents value is then read directly to
 * tell a refusal from nothing having been sent.
 */
package com.priravik.priravik.feature.cpf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import backend.BackendHook;
import backend.BackendServer;

import com.priravik.priravik.AppStart;
import com.priravik.priravik.RiderSession;
import com.priravik.priravik.feature.trip.TripRider;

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
import unnamed.DriverInfoViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The CPF screen as the sign-in's identity step opens it: empty fields are refused on the screen, a CPF the backend
 * replacement finds malformed comes back with its refusal, a valid one is accepted and the screen answers
 * its caller with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class CPFActivityTest {
    private Application app;
    private BackendServer backend;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        backend = BackendHook.pointApp(app);
    }

    @After
    public void clearFlag() {
        DebugSettings.set(AllowHttpFlag.INSTANCE, null);
    }

    @Test
    public void typedCpfReachesTheBackend() throws Exception {
        RiderSession.signIn(app, backend, "+79001234511");
        Intent intent = new Intent(app, CPFActivity.class).putExtra("extraSkipAvailable", false);
        CPFActivity screen = Robolectric.buildActivity(CPFActivity.class, intent).setup().get();
        settle();

        // With the screen as owner, the provider returns the DriverInfoViewModel the screen
        // already stored under the default key, if it made one. That way the events read here are
        // the screen's own.
        DriverInfoViewModel model = new ViewModelProvider(screen).get(DriverInfoViewModel.class);
        screen.binding.apiKey.clickSection(0);
        settle();
        assertNull("blank fields are refused on the screen: nothing is sent", model.getNavigationEvents().getValue());

        screen.binding.helper.setText("123.456.789-00");
        screen.binding.cache.setText("05.03.1990");
        screen.binding.apiKey.clickSection(0);
        settle();
        // The refusal arrives as a Pair of false and the backend's message.
        assertEquals("malformed CPF refused", new kotlin.Pair<>(false, "Invalid CPF"), model.getNavigationEvents().getValue());
        // The refusal's snackbar (MultiActionFunction2 4) shows its text.
        assertNotNull(TripRider.Companion.findText(screen.getWindow().getDecorView(), "Invalid CPF"));

        // Only the number changes. The birth date typed earlier stays in cache, so this submit
        // differs from the refused one by the number alone.
        screen.binding.helper.setText("529.982.247-25");
        screen.binding.apiKey.clickSection(0);
        settle();
        assertTrue("a valid CPF is accepted and answers the caller", screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /**
     * About two seconds of 100 ms sleeps between main-looper idles, which lets backend replies
     * arrive and their posted work run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}
