package com.priravik.priravik.feature.profile.required;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendHook;
import backend.BackendServer;

import com.priravik.feature.widget.TextAccentButton;
import com.priravik.priravik.AppStart;
import com.priravik.priravik.RiderSession;
import com.pyaterochka.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import unnamed.AllowHttpFlag;
import unnamed.DebugSettings;
import unnamed.RequiredProfileField;
import unnamed.RequiredProfileInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The required-profile screen as the order and payment paths open it (EXTRA_INFO: the fields a place of check needs):
 * the rows show the fields, Continue is on once none is empty, what is typed into them goes to the backend replacement's
 * UpdateProfile, and the saved profile closes the screen with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class RequiredProfileActivityTest {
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
        timber.log.Timber.uprootAll();
    }

    @Test
    public void typedFieldsAreSaved() throws Exception {
        String key = RiderSession.signIn(app, backend, "+79001234513");
        RequiredProfileInfo info = new RequiredProfileInfo("ORDER", "Profile", Arrays.asList(
                new RequiredProfileField(RequiredProfileField.ProfileFieldType.NAME, "Name", "ORDER", null, null),
                new RequiredProfileField(RequiredProfileField.ProfileFieldType.SURNAME, "Surname", "ORDER", null, null)), true);
        Intent intent = new Intent(app, RequiredProfileActivity.class).putExtra("EXTRA_INFO", info);
        RequiredProfileActivity screen = Robolectric.buildActivity(RequiredProfileActivity.class, intent).setup().get();
        settle();
        RecyclerView rows = screen.findViewById(R.id.rvItems);
        assertEquals(2, rows.getChildCount());
        // No source gives the skip: it stays hidden. Continue is off while a row is empty.
        assertEquals(View.GONE, screen.findViewById(R.id.bSkip).getVisibility());
        // A Skip tap reaches the fragment's skip (ClickHandler2 5): it is tracked, and with no skip available the screen stays.
        timber.log.Timber.plant(new timber.log.Timber.DebugTree());
        screen.findViewById(R.id.bSkip).performClick();
        settle();
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(item -> item.msg.startsWith("bProfileSkip")));
        assertFalse(screen.isFinishing());
        TextAccentButton next = screen.findViewById(R.id.bContinue);
        assertFalse(next.isEnabled());
        ((EditText) rows.getChildAt(0).findViewById(R.id.etField)).setText("Anna");
        assertFalse(next.isEnabled());
        ((EditText) rows.getChildAt(1).findViewById(R.id.etField)).setText("Petrova");
        assertTrue(next.isEnabled());

        next.clickSection(0);
        settle();
        assertTrue("the saved profile closes the screen", screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String profile = RiderSession.post(backend.url() + "Services/Public.svc/GetCurrentUser?AuthKey=" + key);
        assertTrue(profile, profile.contains("Anna") && profile.contains("Petrova"));
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}
