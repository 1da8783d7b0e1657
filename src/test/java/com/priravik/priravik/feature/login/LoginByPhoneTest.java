package com.priravik.priravik.feature.login;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import backend.BackendHook;
import backend.BackendServer;

import com.priravik.feature.widget.TextAccentButton;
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
import unnamed.LoginCodeFragment;
import unnamed.LoginPhoneFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in by phone and SMS code on LoginActivity, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginByPhoneTest {
    private static final String PHONE = "79161234567";
    private Application app;
    private BackendServer backend;

    @Before
    public void startApp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        backend = BackendHook.pointApp(app);
    }

    @After
    public void clearFlag() {
        DebugSettings.set(AllowHttpFlag.INSTANCE, null);
    }

    @Test
    public void phoneAndCodeSignIn() throws Exception {
        FragmentActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        LoginPhoneFragment phoneStep = find(login, LoginPhoneFragment.class);
        View phoneField = phoneStep.requireView().findViewById(R.id.etPhone);
        ((android.widget.EditText) phoneField).setText("+" + PHONE);
        settle();
        pressNext(phoneStep);
        settle();
        String code = backend.codeFor(PHONE);
        assertNotNull("the code was requested", code);
        LoginCodeFragment codeStep = find(login, LoginCodeFragment.class);
        ((android.widget.EditText) codeStep.requireView().findViewById(R.id.pvCode)).setText(code);
        settle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("a screen follows the sign-in", next);
        System.out.println("next: " + next);
    }

    private static void pressNext(LoginPhoneFragment phoneStep) {
        TextAccentButton next = phoneStep.requireView().findViewById(R.id.bNext);
        assertEquals(View.VISIBLE, next.getVisibility());
        ((ViewGroup) next.getSections().get(0)).getChildAt(0).performClick();
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown: " + activity.getSupportFragmentManager().getFragments());
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}
