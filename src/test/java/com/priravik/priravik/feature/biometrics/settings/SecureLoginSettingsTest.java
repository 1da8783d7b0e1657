/*
 * Walks one session of the secure sign-in settings screen. A shadowed BiometricManager reports a
 * strong authenticator, and a PIN hash is seeded into the credentials preferences. The test then
 * taps the switch, the change-PIN keypad and the clear button in that order, checking each step
 * against what CredentialsStore reads back. The order matters: the PIN change has to return to the
 * settings page before clear is tapped, and clearing finishes the activity.
 */
package com.priravik.priravik.feature.biometrics.settings;

import android.app.Application;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowBiometricManager;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The secure sign-in settings on a device that can check a fingerprint (Robolectric's biometric manager says so):
 * the switch turns sign-in by biometrics on and stores it ("use_biometrics"); "Change the PIN code" opens the keypad,
 * whose title says which step it is on, where the new PIN typed twice (its mistyped repeat corrected with backspace) is stored, and goes back; clearing the PIN empties the
 * stored PIN and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureLoginSettingsTest {
    private Application app;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        BackendHook.pointApp(app);
    }

    @After
    public void clearFlag() {
        // Resets AllowHttpFlag to null after the test, so later tests do not inherit it.
        DebugSettings.set(AllowHttpFlag.INSTANCE, null);
    }

    @Test
    public void biometricSwitchAndPinClearAreStored() throws Exception {
        // The shadow must report BIOMETRIC_STRONG before the activity is built, because the
        // panel's visibility is checked right after setup.
        ShadowBiometricManager device = org.robolectric.shadow.api.Shadow.extract(app.getSystemService(BiometricManager.class));
        device.setCanAuthenticate(true);
        device.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        AppComponent component = (AppComponent) ((ComponentHolder) app).getComponent();
        CredentialsStore credentials = (CredentialsStore) component.cityRepositoryProvider.get();
        // Seeding the hash of the bytes 1, 2, 3, 4 gives the rider an existing PIN. It uses the
        // same encoding as the value checked after the change.
        String hash = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(new byte[] {1, 2, 3, 4}));
        ((CredentialsPreferences) credentials.getLazyPreferences().getValue()).preferences().put(new PreferenceKey<>("pin"), hash);

        SecureLoginSettingsActivity screen = Robolectric.buildActivity(SecureLoginSettingsActivity.class).setup().get();
        settle();
        View panel = screen.findViewById(R.id.biometricUnlockPanel);
        assertEquals("the device can check a fingerprint: the switch shows", View.VISIBLE, panel.getVisibility());
        // Biometrics start off, so the single click below shows that the switch turns them on.
        assertFalse(credentials.getCredentials().getUseBiometrics());

        screen.findViewById(R.id.biometricUnlockSwitch).performClick();
        settle();
        assertTrue("sign-in by biometrics stored on", credentials.getCredentials().getUseBiometrics());

        screen.findViewById(R.id.changePin).performClick();
        settle();
        View keypad = screen.findViewById(R.id.keyboard);
        TextView title = screen.findViewById(R.id.titleText);
        assertEquals("Enter a new PIN code", title.getText().toString());
        // Four taps complete the first entry. The title is checked with no settle in between, so
        // the keypad moves to the repeat step during the click itself.
        for (String digit : "5678".split("")) keypad.findViewWithTag(digit).performClick();
        assertEquals("Repeat the PIN code", title.getText().toString());
        // A mistyped repeat, corrected with backspace, stores the PIN.
        for (String digit : "5679".split("")) keypad.findViewWithTag(digit).performClick();
        // The taps 5, 6, 7, 9 go in, backspace drops the 9, and the 8 completes 5, 6, 7, 8,
        // matching the first entry.
        screen.findViewById(R.id.btnBackspace).performClick();
        keypad.findViewWithTag("8").performClick();
        settle();
        // The new PIN is stored as the Base64 SHA-256 of the digit values taken as the bytes 5, 6,
        // 7, 8.
        assertEquals(Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(new byte[] {5, 6, 7, 8})),
                credentials.getCredentials().getPin());
        assertEquals("back at the settings", View.VISIBLE, screen.findViewById(R.id.clearPin).getVisibility());

        screen.findViewById(R.id.clearPin).performClick();
        settle();
        // Clearing stores an empty string as the PIN.
        assertEquals("", credentials.getCredentials().getPin());
        assertTrue(screen.isFinishing());
    }

    private static void settle() throws InterruptedException {
        // Ten rounds of idling plus 100 ms sleeps give about 1 s, and a final idle runs tasks
        // posted during the last sleep.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}
