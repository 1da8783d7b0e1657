/*
 * Robolectric tests for two deep links of the form "<package>://app?...", with the scheme taken
 * from the app's own package name. One link is handed to NotificationActionActivity, which must
 * re-send it as a VIEW intent pinned to the app's package and then finish. The other is handed
 * straight to MainActivityV2, which must select the trips tab. The work finishes asynchronously,
 * so both tests alternate idling the main looper with short sleeps. After each test the
 * AllowHttpFlag debug setting is set back to null.
 */
package com.priravik.feature.notification.ui;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import backend.BackendHook;

import com.priravik.priravik.AppStart;
import com.priravik.priravik.feature.main.MainActivityV2;
import com.pyaterochka.client.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A notification's action screen: the notification's link opens in the app, and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActionActivityTest {
    private Application app;

    @Before
    public void startApp() throws Exception {
        // The Application that Robolectric built for this test; the link's scheme and the intents
        // are derived from it.
        app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        // pointApp returns a BackendServer, which other tests keep; here only the redirection of
        // the app is needed, so the result is dropped.
        BackendHook.pointApp(app);
    }

    @After
    public void clearFlag() {
        DebugSettings.set(AllowHttpFlag.INSTANCE, null);
    }

    @Test
    public void notificationLinkOpensInTheApp() throws Exception {
        Uri link = Uri.parse(app.getPackageName() + "://app?action=inbox");
        // setup() runs the activity through create, start and resume, so the screen starts
        // handling the link before the polling begins.
        NotificationActionActivity screen = Robolectric.buildActivity(NotificationActionActivity.class,
                new Intent(app, NotificationActionActivity.class).setData(link)).setup().get();
        Intent opened = null;
        // At most 30 rounds of 100 ms, about 3 s, ending early on the first started activity;
        // getNextStartedActivity removes it from the queue.
        for (int i = 0; i < 30 && opened == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The forwarded intent must carry the same Uri unchanged, and the next line checks it is
        // limited to the app's own package.
        assertEquals(link, opened.getData());
        assertEquals(app.getPackageName(), opened.getPackage());
        // One more idle lets any finish() posted after the start run before isFinishing is read.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tabLinkOpensItsTab() throws Exception {
        // The create-order push's link form (NotificationScheduler), for the trips tab; AppLinkActivity hands it on.
        Uri link = Uri.parse(app.getPackageName() + "://app?action=tab&id=trips");
        // No NotificationActionActivity here: the tab link goes to the main screen as its intent
        // data.
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class, new Intent(app, MainActivityV2.class).setData(link)).setup().get();
        // A fixed 10 rounds, about 1 s, with no early exit, since the selected tab gives no signal
        // to wait on.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertEquals(R.id.navigation_trips, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getSelectedItemId());
    }
}
