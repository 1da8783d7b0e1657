/*
 * Checks that a screen created with a saved-state Bundle, as a process recreated after a crash
 * would create it, sends the app back to its launcher entry instead of carrying on. Setup installs
 * the app's providers and points the app at the backend replacement, and teardown resets the
 * AllowHttpFlag debug setting to null so the next test starts from that value.
 */
package com.priravik.feature.app_restart;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import backend.BackendHook;

import com.priravik.priravik.AppStart;
import com.priravik.priravik.utils.applinks.AppIconActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AllowHttpFlag;
import unnamed.DebugSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After a crash the process comes back with a screen's saved state and no tracking: the app starts over from its launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppRestartTest {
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
    public void recreatedProcessRestartsFromLauncher() {
        // Passing a non-null Bundle, even an empty one, makes the activity see a non-null
        // savedInstanceState, which is the restored-process case under test.
        Activity restored = Robolectric.buildActivity(AppIconActivity.class).create(new Bundle()).get();
        // Robolectric records started activities instead of running them, so the restart is read
        // back from the application's queue.
        Intent next = shadowOf(app).getNextStartedActivity();
        // Only the component is compared, so extras on the launch intent do not affect the result.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), next.getComponent());
        // NEW_TASK is tested as a bit, since other flags may be set alongside it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Starting the launcher alone would leave the restored screen in place, so it must also be
        // finishing.
        assertTrue(restored.isFinishing());
    }
}
