/*
 * Drives the PIN keypad end to end under Robolectric, with the app pointed at a BackendServer.
 * Each test signs a rider in, seeds a stored PIN hash into the credentials preferences, taps the
 * digit-tagged keys and then checks which activity the app starts next. The first test starts from
 * the launcher intent and follows the splash to the keypad. The second opens the keypad directly
 * and checks the sign-out and the dialog's route to LoginActivity. Waits are fixed loops of
 * settle(), since work is handed between background threads and the main looper.
 */
package com.priravik.priravik.feature.biometrics;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import backend.BackendHook;
import backend.BackendServer;

import com.priravik.priravik.AppStart;
import com.priravik.priravik.RiderSession;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import com.priravik.priravik.feature.login.LoginActivity;
import com.priravik.priravik.feature.main.MainActivityV2;
import com.pyaterochka.client.R;
import com.priravik.priravik.feature.splash.SplashScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.security.MessageDigest;
import java.util.Base64;

import unnamed.AllowHttpFlag;
import unnamed.AppComponent;
import unnamed.ComponentHolder;
import unnamed.CredentialsPreferences;
import unnamed.CredentialsStore;
import unnamed.DebugSettings;
import unnamed.PreferenceKey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/**
 * PIN sign-in at the start: the splash sends a signed-in rider with a stored PIN to the keypad; a wrong PIN keeps it,
 * the stored PIN typed after it opens the main screen; the third wrong one signs the rider out.
 */
@RunWith(RobolectricTestRunner.class)
public class BiometricLoginTest {
    /**
     * Set again before each test; both tests use it for the component, the preferences and the
     * started activities.
     */
    private Application app;
    private BackendServer backend;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        // RiderSession.signIn signs the rider in against the server returned here.
        backend = BackendHook.pointApp(app);
    }

    @After
    public void clearFlag() {
        // Resets AllowHttpFlag to null after each test, so the next test starts without it.
        DebugSettings.set(AllowHttpFlag.INSTANCE, null);
    }

    @Test
    public void storedPinSignsIn() throws Exception {
        AppComponent component = (AppComponent) ((ComponentHolder) app).getComponent();
        RiderSession.signIn(app, backend, "+79001234502");
        CredentialsStore credentials = (CredentialsStore) component.cityRepositoryProvider.get();
        // The stored PIN is the Base64 of the SHA-256 of the bytes 1, 2, 3, 4. It is written under
        // the "pin" key before any screen opens, so the splash finds a signed-in rider who has a
        // PIN.
        String hash = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(new byte[] {1, 2, 3, 4}));
        ((CredentialsPreferences) credentials.getLazyPreferences().getValue()).preferences().put(new PreferenceKey<>("pin"), hash);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        settle();
        // Answers the first activity the splash started with RESULT_OK. The loop below then waits
        // up to six settles, about 12 s, for the activity the splash starts next.
        shadowOf(splash).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, null);
        Intent next = null;
        for (int wait = 0; wait < 6 && next == null; wait++) {
            settle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(BiometricLoginActivity.class.getName(), next.getComponent().getClassName());

        BiometricLoginActivity pinScreen = Robolectric.buildActivity(BiometricLoginActivity.class, next).setup().get();
        settle();
        View keypad = pinScreen.getWindow().getDecorView();
        // split("") yields eight one-character strings. Taps 1,1,1,1 make one wrong four-digit
        // entry, and 1,2,3,4 then matches the seeded hash.
        for (String digit : "11111234".split("")) keypad.findViewWithTag(digit).performClick();
        settle();
        assertTrue("the right PIN after a wrong one signs in", pinScreen.isFinishing());
        assertEquals(MainActivityV2.class.getName(), shadowOf(pinScreen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Three wrong PINs: the rider is signed out, a dialog says so, and its one button starts the sign-in again. */
    @Test
    public void thirdWrongPinSignsOut() throws Exception {
        AppComponent component = (AppComponent) ((ComponentHolder) app).getComponent();
        RiderSession.signIn(app, backend, "+79001234504");
        CredentialsStore credentials = (CredentialsStore) component.cityRepositoryProvider.get();
        String hash = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(new byte[] {1, 2, 3, 4}));
        ((CredentialsPreferences) credentials.getLazyPreferences().getValue()).preferences().put(new PreferenceKey<>("pin"), hash);

        BiometricLoginActivity pinScreen = Robolectric.buildActivity(BiometricLoginActivity.class).setup().get();
        settle();
        View keypad = pinScreen.getWindow().getDecorView();
        // Twelve taps of 1 make three wrong four-digit entries. The loop then waits up to 30
        // settles, about a minute, for the auth key to become empty.
        for (String digit : "111111111111".split("")) keypad.findViewWithTag(digit).performClick();
        for (int wait = 0; wait < 30 && !credentials.getCredentials().getAuthKey().isEmpty(); wait++) settle();
        assertEquals("signed out", "", credentials.getCredentials().getAuthKey());
        // The dialog is held by a nested fragment manager: the activity's first fragment, then its
        // primary navigation fragment, then that fragment's children. The lookup is retried until
        // the dialog has been added.
        Fragment pin = pinScreen.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getPrimaryNavigationFragment();
        DialogFragment dialog = (DialogFragment) pin.getChildFragmentManager().findFragmentByTag("FRAGMENT_DIALOG_TAG");
        for (int wait = 0; wait < 30 && dialog == null; wait++) {
            settle();
            dialog = (DialogFragment) pin.getChildFragmentManager().findFragmentByTag("FRAGMENT_DIALOG_TAG");
        }
        dialog.getDialog().findViewById(R.id.bButton).performClick();
        settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(pinScreen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Runs the main looper twenty times with 100 ms sleeps between, about 2 s, so background work
     * can post its results. The final idle runs whatever arrived during the last sleep.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}
