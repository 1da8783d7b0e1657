package com.priravik.priravik.feature.biometrics;

import android.app.Application;
import android.view.View;

import backend.BackendHook;

import com.priravik.priravik.AppStart;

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

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** PIN sign-in: the rider's stored PIN typed on the keypad opens the app; until then the screen stays. */
@RunWith(RobolectricTestRunner.class)
public class BiometricLoginTest {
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
    public void storedPinSignsIn() throws Exception {
        AppComponent component = (AppComponent) ((ComponentHolder) app).getComponent();
        CredentialsStore credentials = (CredentialsStore) component.cityRepositoryProvider.get();
        String hash = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(new byte[] {1, 2, 3, 4}));
        ((CredentialsPreferences) credentials.getLazyPreferences().getValue()).preferences().put(new PreferenceKey<>("pin"), hash);

        BiometricLoginActivity pinScreen = Robolectric.buildActivity(BiometricLoginActivity.class).setup().get();
        settle();
        View keypad = pinScreen.getWindow().getDecorView();
        assertFalse(pinScreen.isFinishing());
        for (String digit : new String[] {"1", "2", "3", "4"}) keypad.findViewWithTag(digit).performClick();
        settle();
        assertTrue("the right PIN signs in", pinScreen.isFinishing());
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}
