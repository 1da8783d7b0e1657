/*
 * Follows app links through Robolectric: each test builds the link-receiving activity, or the icon
 * activity, from an ACTION_VIEW intent, and lets the main looper run with settle. It then checks
 * the result: the next started activity with its data or extras, the finishing flag, the web
 * view's last loaded URL, or which launcher components are enabled. startApp installs the app's
 * providers and hooks the app to BackendHook before every test. clearFlag resets AllowHttpFlag
 * afterwards, so a value set during one test does not carry into the next.
 */
package com.priravik.priravik.utils.applinks;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import backend.BackendHook;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.priravik.feature.webview.ui.WebViewActivity;
import com.priravik.feature.webview.ui.WebViewFragment;
import com.priravik.priravik.AppStart;
import com.priravik.priravik.RiderSession;
import com.priravik.priravik.feature.biometrics.BiometricLoginActivity;
import com.priravik.priravik.feature.preferences.PreferencesActivity;
import com.priravik.priravik.feature.trip.TripRider;
import com.priravik.priravik.feature.splash.SplashScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import unnamed.AllowHttpFlag;
import unnamed.DebugSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App links: a link opens its screen; the icon link switches the launcher icon. */
@RunWith(RobolectricTestRunner.class)
public class AppLinkTest {
    /**
     * Used twice: as the link followed in linkOpensItsScreen, where it must reach AppIconActivity
     * unchanged, and as the data AppIconActivity is built with in iconLinkSwitchesLauncherIcon.
     */
    private static final String ICON_LINK = "https://deeplinks.example/open?action=changeappicon&code=rocket";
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
    public void linkOpensItsScreen() throws Exception {
        // The app is running (launched from its icon), then the rider follows a link.
        Robolectric.buildActivity(SplashScreen.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Drops the activities the splash itself started, so getNextStartedActivity below returns
        // the first one started because of the link.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(AppLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(ICON_LINK))).setup();
        settle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AppIconActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ICON_LINK, next.getDataString());
    }

    @Test
    public void aWrappedLinkKeepsItsEncodedCharacters() throws Exception {
        // The web link carries the app's share link, whose text holds a plus sign and a space.
        String inner = "com.pyaterochka.client://app?action=share&text=" + Uri.encode("1+1 = 2");
        Robolectric.buildActivity(SplashScreen.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        shadowOf(app).clearNextStartedActivities();
        // The inner link is encoded once more as the deeplink value, so the text passes through
        // two levels: Uri.encode turns "1+1 = 2" into "1%2B1%20%3D%202", and the outer encoding
        // turns each % into %25. The assertion below holds only if each level is decoded once and
        // the plus is not taken for a space.
        Robolectric.buildActivity(AppLinkActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://deeplinks.example/open?deeplink=" + Uri.encode(inner)))).setup();
        settle();
        // The started activity's intent carries the share intent as its EXTRA_INTENT, and the text
        // is read from there.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("1+1 = 2", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anAffiliateLinkClosesTheLinkScreen() throws Exception {
        Activity link = Robolectric.buildActivity(AppLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://deeplinks.example/affiliate/partner7"))).setup().get();
        settle();
        assertTrue(link.isFinishing());
    }

    @Test
    public void aLinkThatStartsTheAppReachesItsScreen() throws Exception {
        // A signed-in rider's app is started by a link: AppLinkActivity hands it to the splash, the splash to the main screen,
        // whose link handler (SuspendStateDispatcher.handleAuthDeepLink) opens it in the app's link handlers.
        RiderSession.signIn(app, BackendHook.pointApp(app), "+79001234563");
        // setPackage limits the intent to this app's components, and AppStart.walk returns the
        // activity that is checked as the screen shown.
        Activity shown = AppStart.walk(new Intent(Intent.ACTION_VIEW, Uri.parse("https://deeplinks.example/open?action=preferences"))
                .setPackage(app.getPackageName()));
        assertEquals(PreferencesActivity.class, shown.getClass());
    }

    @Test
    public void aLinkThatStartsTheAppReachesItsScreenAfterThePin() throws Exception {
        // The same start for a rider with a stored PIN: the splash hands the link to the PIN screen (NavigationRouter), which
        // hands it on to the main screen once the PIN is typed.
        RiderSession.signIn(app, BackendHook.pointApp(app), "+79001234564");
        // The credentials store is reached through the app's component, and its preferences are
        // written directly before the app is walked through.
        unnamed.CredentialsStore credentials = (unnamed.CredentialsStore) ((unnamed.AppComponent) ((unnamed.ComponentHolder) app).getComponent()).cityRepositoryProvider.get();
        // The stored value is the Base64 of the SHA-256 digest of the bytes 1, 2, 3, 4, paired
        // with the digits 1 to 4 tapped below.
        String hash = java.util.Base64.getEncoder().encodeToString(java.security.MessageDigest.getInstance("SHA-256").digest(new byte[] {1, 2, 3, 4}));
        ((unnamed.CredentialsPreferences) credentials.getLazyPreferences().getValue()).preferences().put(new unnamed.PreferenceKey<>("pin"), hash);
        Activity pin = AppStart.walk(new Intent(Intent.ACTION_VIEW, Uri.parse("https://deeplinks.example/open?action=preferences"))
                .setPackage(app.getPackageName()));
        assertEquals(BiometricLoginActivity.class, pin.getClass());
        // "1234".split("") yields "1", "2", "3", "4", and each is looked up as a view tag on the
        // PIN screen and clicked in order.
        for (String digit : "1234".split("")) pin.getWindow().getDecorView().findViewWithTag(digit).performClick();
        settle();
        // The PIN screen's next started intent is walked on as well, and ending on
        // PreferencesActivity shows that the link outlived the PIN step.
        assertEquals(PreferencesActivity.class, AppStart.walk(shadowOf(app).getNextStartedActivity()).getClass());
    }

    @Test
    public void iconLinkSwitchesLauncherIcon() throws Exception {
        // The icons Remote Config offers (APP_ICONS), as the server would set them.
        Task<Void> set = FirebaseRemoteConfig.getInstance()
                .setDefaultsAsync(Collections.singletonMap("APP_ICONS", "[\"Rocket\"]"));
        // The defaults task completes asynchronously, so the loop settles up to 50 times, about a
        // second each, and goes on even if the task never completes.
        for (int i = 0; i < 50 && !set.isComplete(); i++) {
            settle();
        }
        Robolectric.buildActivity(AppIconActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(ICON_LINK))).setup();
        PackageManager pm = app.getPackageManager();
        // Icon switching is checked through component enabled states: AppIcon2 on, and the
        // component named ...ui.activities.SplashScreen off.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, "com.priravik.priravik.AppIcon2")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, "com.priravik.priravik.ui.activities.SplashScreen")));
    }

    @Test
    public void bankCardLinkOpensTheCardForm() throws Exception {
        // A signed-in rider follows the fastadd link: the web page asks the backend for the bind-card form and loads it.
        TripRider rider = new TripRider(app, 300);
        // The finally block closes the rider even when an assertion fails.
        try {
            rider.signIn("79001234567");
            Robolectric.buildActivity(SplashScreen.class,
                    app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
            shadowOf(app).clearNextStartedActivities();
            Robolectric.buildActivity(AppLinkActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("https://deeplinks.example/open?action=fastaddbankcard"))).setup();
            settle();
            // The web screen is built by hand from the intent the link started, because
            // Robolectric does not launch started activities by itself.
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            WebViewFragment page = (WebViewFragment) web.getSupportFragmentManager().getFragments().get(0);
            // The fragment's WebView may not exist yet right after setup, so up to 10 settles wait
            // for it.
            for (int i = 0; i < 10 && page.getWebView() == null; i++) {
                settle();
            }
            // The loaded URL must contain the form path with the signed-in rider's auth key as its
            // query value.
            assertTrue(shadowOf(page.getWebView()).getLastLoadedUrl().contains("api/v1/cards/form?authKey=" + rider.getAuthKey()));
        } finally {
            rider.close();
        }
    }

    /**
     * Runs the main looper ten times with 100 ms real sleeps between, then once more, so work that
     * other threads post during the sleeps still runs before return. Each call takes about a
     * second of wall time.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}
