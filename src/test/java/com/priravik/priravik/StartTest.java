package com.priravik.priravik;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.priravik.priravik.utils.applinks.HostsActivity;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Executors;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import backend.BackendHook;

import com.priravik.feature.app_update.AppUpdateActivity;
import com.priravik.priravik.feature.login.LoginActivity;
import com.pyaterochka.client.R;
import com.priravik.priravik.feature.main.MainActivityV2;
import com.priravik.priravik.feature.permission.PermissionsWizardActivity;
import com.priravik.priravik.feature.splash.SplashScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import com.priravik.feature.dialog.ui.AlertDialogFragment;
import com.priravik.feature.widget.StepIndicator;
import com.priravik.analytics.data.models.CryptoPayloadData;
import com.priravik.analytics.data.models.PriravikAnalyticsConfig;


import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.StateFlowKt;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;

import unnamed.AllowHttpFlag;
import unnamed.AnalyticsConfigStore;
import unnamed.AnalyticsNetworkClient;
import unnamed.StringResolver;
import unnamed.CustomHost;
import unnamed.CustomHostEnabled;
import unnamed.AppComponent;
import unnamed.DebugSettings;
import unnamed.PreferenceKey;
import unnamed.PreferenceStore;
import unnamed.LoginPhoneFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start from its Application: the launcher screen, and the sign-in screen's first step. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
        DebugSettings.set(CustomHostEnabled.INSTANCE, null);
        DebugSettings.set(CustomHost.INSTANCE, null);
    }

    @Test
    public void launcherOpensPermissionsWizard() throws Exception {
        assertTrue(app instanceof PriravikApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashScreen.class, launch).setup();
        settle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionsWizardActivity.class.getName(), next.getComponent().getClassName());
        Activity wizard = Robolectric.buildActivity(PermissionsWizardActivity.class, next).setup().get();
        // The start's job runner (SP 197, StartupTaskLambda 8) registered the current-screen tracker: it holds the wizard.
        assertEquals(wizard, ((java.lang.ref.WeakReference<?>) ((AppComponent) ((PriravikApplication) app).getComponent()).badgeCounterProvider.get().stateFlow.getValue()).get());
        // Skip (ClickHandler2 1) passes each step; past the last one the wizard ends.
        android.view.View skip = wizard.findViewById(com.pyaterochka.client.R.id.bSkip);
        for (int step = 0; step < 10 && !wizard.isFinishing(); step++) {
            assertTrue(skip.isShown());
            skip.performClick();
            settle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
    }

    /** A start from a push's click reports the push's id and its message type (cUniversalPush). */
    @Test
    public void aPushClickReportsItsMessageType() throws Exception {
        timber.log.Timber.plant(new timber.log.Timber.DebugTree());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("extraNotificationClickMessageId", "7").putExtra("extraNotificationClickMessageType", "promo");
        Robolectric.buildActivity(SplashScreen.class, launch).setup();
        settle();
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("Analytics").stream().anyMatch(it -> it.msg.equals("cUniversalPush {id=7, message_type=promo}")));
    }

    @Test
    public void wizardKeepsItsStepWhenRecreated() throws Exception {
        Robolectric.buildActivity(SplashScreen.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        settle();
        ActivityController<PermissionsWizardActivity> wizard =
                Robolectric.buildActivity(PermissionsWizardActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The first step answered with a grant (PermissionResultCallback 0), the second shows, and still does once recreated.
        wizard.get().moveToNextPermission(false);
        assertEquals(1, wizard.get().getCurrentIndex());
        assertEquals(1, wizard.recreate().get().getCurrentIndex());
    }

    @Test
    public void wizardsStepRowIsLaidOutAgainForANewCount() throws Exception {
        Robolectric.buildActivity(SplashScreen.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        settle();
        Activity wizard = Robolectric.buildActivity(PermissionsWizardActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settle();
        StepIndicator steps = wizard.findViewById(R.id.vStepIndicator);
        assertFalse(steps.isLayoutRequested());
        steps.setStepCount(steps.getStepCount() + 1);
        assertTrue(steps.isLayoutRequested());
    }

    @Test
    public void skippedWizardIsNotAskedAgain() throws Exception {
        // The splash stops under the wizard and starts again as it ends: its start's checks (StartupCoroutine 4) find the
        // wizard answered (SplashResultCallback 0: canNavigate) and the splash goes on to sign-in alone.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, launch).setup();
        settle();
        Intent next = shadowOf(app).getNextStartedActivity();
        splash.pause().stop();
        Activity wizard = Robolectric.buildActivity(PermissionsWizardActivity.class, next).setup().get();
        for (int step = 0; step < 10 && !wizard.isFinishing(); step++) {
            wizard.findViewById(R.id.bSkip).performClick();
            settle();
        }
        shadowOf(splash.get()).receiveResult(next, shadowOf(wizard).getResultCode(), null);
        splash.restart().resume();
        for (int wait = 0; wait < 3; wait++) settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void firstRunRoutesToSignIn() throws Exception {
        assertEquals(LoginActivity.class.getName(), routeAfterWizard());
        // The start's requests went through the app's HTTP client set up by DispatchLambda 5: its cache lives in cacheDir.
        assertTrue(new java.io.File(app.getCacheDir(), "journal").exists());
        // The start's log setup (SP 211, StartupTaskLambda 16): with debug logging off the root logger keeps no handler.
        assertEquals(0, java.util.logging.LogManager.getLogManager().getLogger("").getHandlers().length);
        // The start's notification channels (NotificationSetup, StartupTaskLambda 21): the messages channel "1" stands.
        assertTrue(app.getSystemService(android.app.NotificationManager.class).getNotificationChannel("1") != null);
        // The startup runners (SuspendActionRunner 0 and 1: the launch tracker, the create-order push's scheduler) built theirs.
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs()) {
            assertFalse(String.valueOf(item.throwable), item.throwable instanceof ClassCastException);
        }
    }

    @Test
    public void signedInRoutesToMainScreen() throws Exception {
        // A rider who signed in on an earlier run: the session as sign-in stores it (the Hello's answer: its city too), and
        // no sign-in in this run, as in a new process.
        AppComponent component = (AppComponent) ((PriravikApplication) app).getComponent();
        RiderSession.signIn(app, BackendHook.pointApp(app), "+79001234562");
        assertNotNull(component.cityDataSourceProvider.get().loadSession().getLocation());
        component.userRemoteSourceProvider.get().getLoggedIn().setValue(null);
        assertEquals(MainActivityV2.class.getName(), routeAfterWizard());
        // The splash signed in with the stored session (the Hello): the rider can order (OrderViewModel3.preOrderAvailable).
        assertTrue(component.userRepositoryProvider.get().isAuthorized());
    }

    @Test
    public void aVpnWarnsASignedInRiderOnceOnTheScreen() throws Exception {
        // A VPN is on when the rider signs in on the main screen: VpnStateHandler (built by the Application) shows the soft warning there.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        Network network = connectivity.getActiveNetwork();
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(connectivity).setNetworkCapabilities(network, vpn);
        FragmentActivity main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        RiderSession.signIn(app, BackendHook.pointApp(app), "+79001234561");
        for (int i = 0; i < 10 && main.getSupportFragmentManager().findFragmentByTag("VPN_DIALOG_TAG") == null; i++) settle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("VPN_DIALOG_TAG") instanceof AlertDialogFragment);
        // Turned off, the warning goes; on again, the soft warning, once shown (FragmentLifecycleTracker 2), stays away.
        NetworkCapabilities none = ShadowNetworkCapabilities.newInstance();
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) callback.onCapabilitiesChanged(network, none);
        settle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("VPN_DIALOG_TAG"));
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) callback.onCapabilitiesChanged(network, vpn);
        settle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("VPN_DIALOG_TAG"));
    }

    @Test
    public void aRequiredUpdateOpensTheUpdateScreen() throws Exception {
        // The backend offers an update to apps older than 2.0 (this one is 1.0).
        BackendHook.pointApp(app).setMinVersion("2.0");
        try {
            String route = routeAfterWizard();
            assertEquals(AppUpdateActivity.class.getName(), route);
            ActivityController<AppUpdateActivity> screen = Robolectric.buildActivity(AppUpdateActivity.class, new Intent(app, AppUpdateActivity.class)).setup();
            settle();
            TextView title = screen.get().findViewById(R.id.update_title);
            assertEquals("A new version is out", title.getText().toString());
            assertTrue(title.isShown());
            // This offer can't be skipped (canSkip false): no skip button.
            assertFalse(screen.get().findViewById(R.id.update_skip).isShown());
            // Its button opens the offer's update link (SwitchClickListener 6).
            screen.get().findViewById(R.id.update_button).performClick();
            assertEquals("https://store.example/app", shadowOf(app).getNextStartedActivity().getDataString());
            // A close request (AppUpdateRedirectLambda's) closes the screen through the store's events.
            screen.newIntent(new Intent(app, AppUpdateActivity.class).putExtra("EXTRA_CLOSE_REDIRECT_TO_LOCAL_SCREEN", true));
            settle();
            assertTrue(screen.get().isFinishing());
            // One that can shows its skip button (ClickHandler 4), which closes the offer too.
            BackendHook.pointApp(app).setCanSkip(true);
            AppUpdateActivity skipped = Robolectric.buildActivity(AppUpdateActivity.class, new Intent(app, AppUpdateActivity.class)).setup().get();
            settle();
            assertTrue(skipped.findViewById(R.id.update_skip).isShown());
            skipped.findViewById(R.id.update_skip).performClick();
            assertTrue(skipped.isFinishing());
        } finally {
            BackendHook.pointApp(app).setMinVersion("1.0");
            BackendHook.pointApp(app).setCanSkip(false);
        }
    }

    @Test
    public void anAddedHostIsTriedAfterTheSavedOne() throws Exception {
        String url = savedHostGone();
        // An addhost link (silent) adds the backend's host.
        Robolectric.buildActivity(HostsActivity.class, new Intent(app, HostsActivity.class)
                .setData(Uri.parse("priravik://app?action=addhost&silent&hosts=" + url))).setup();
        settle();
        assertEquals(LoginActivity.class.getName(), routeAfterWizard());
    }

    @Test
    public void remoteConfigHostsAreTried() throws Exception {
        String url = savedHostGone();
        // Remote config's hosts list (its values as the app holds them: the fetch from a local project fails).
        Map<String, Object> values = Collections.singletonMap("hosts", "{\"data\":[{\"hosts\":[\"" + url + "\"]}]}");
        Executors.newSingleThreadExecutor().submit(() -> Tasks.await(FirebaseRemoteConfig.getInstance().setDefaultsAsync(values))).get();
        assertEquals(LoginActivity.class.getName(), routeAfterWizard());
        // The lookup's remote config (ThunkDispatcher 26) keeps fetched values an hour.
        assertEquals(3600L, FirebaseRemoteConfig.getInstance().getInfo().getConfigSettings().getMinimumFetchIntervalInSeconds());
    }

    @Test
    public void aDebugCustomHostIsUsedAsIs() throws Exception {
        String url = savedHostGone();
        // The host lookup (SuspendStateDispatcher.resolveHost) takes the debug custom host without probing the candidates.
        DebugSettings.set(CustomHostEnabled.INSTANCE, true);
        DebugSettings.set(CustomHost.INSTANCE, url);
        assertEquals(LoginActivity.class.getName(), routeAfterWizard());
    }

    /** The saved host stops answering (a closed port); returns the backend's URL. */
    private String savedHostGone() {
        PreferenceStore store = ((AppComponent) ((PriravikApplication) app).getComponent()).appPreferencesProvider.get();
        String url = (String) store.getValues().get("last_checked_host");
        store.put(new PreferenceKey<>("last_checked_host"), "http://127.0.0.1:9/");
        return url;
    }

    /** Opens the launcher, answers the permissions wizard as its Continue does, and returns the screen the splash goes on to. */
    private String routeAfterWizard() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        settle();
        Intent wizard = shadowOf(app).getNextStartedActivity();
        shadowOf(splash).receiveResult(wizard, Activity.RESULT_OK, null);
        Intent next = null;
        for (int wait = 0; wait < 6 && next == null; wait++) {
            settle();
            next = shadowOf(app).getNextStartedActivity();
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Job 1: the install referrer's answer (MultiTaskHandler 10) runs SuspendTaskLambda2 11, which reports it on IO (CoroutineStateMachine.resolveReferrer): the report's outcome is stored. */
    @Test
    public void anUnavailableInstallReferrerIsStillReported() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        unnamed.DeepLinkStore prefs = (unnamed.DeepLinkStore) splash.splashPresenter.installReferrerTracker.getAnalyticsLazy().getValue();
        prefs.remove("install_referrer");
        splash.setInstallReferrerClient(new com.android.installreferrer.api.InstallReferrerClient() {
            public boolean isReady() { return true; }
            public void startConnection(com.android.installreferrer.api.InstallReferrerStateListener listener) { }
            public void endConnection() { }
            public com.android.installreferrer.api.ReferrerDetails getInstallReferrer() { return null; }
        });
        new unnamed.MultiTaskHandler(splash, 10).onInstallReferrerSetupFinished(1);
        settle();
        org.junit.Assert.assertNotNull(prefs.getValues().get("install_referrer"));
    }

    @Test
    public void signInShowsPhoneStep() throws Exception {
        FragmentActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        boolean phoneStep = false;
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            phoneStep |= fragment instanceof LoginPhoneFragment && fragment.isResumed();
        }
        assertTrue(phoneStep);
    }

    @Test
    public void aRetriedAnalyticsStartCarriesOnePayload() throws Exception {
        java.util.List<Integer> payloads = new java.util.ArrayList<>();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            payloads.add(chain.request().headers("X-Payload").size());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(payloads.size() == 1 ? 503 : 200).message("").build();
        }).build();
        AnalyticsConfigStore config = new AnalyticsConfigStore();
        config.getConfig().setValue(new PriravikAnalyticsConfig("rider", null, null, null, new CryptoPayloadData("psk", "client")));
        StringResolver baseUrl = new StringResolver();
        baseUrl.setValueFlow(StateFlowKt.MutableStateFlow("http://analytics.example/"));
        AnalyticsNetworkClient analytics = new AnalyticsNetworkClient(() -> client, baseUrl, config);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> analytics.initAnalytics("pseudo", "device", done));
        assertEquals(java.util.Arrays.asList(1, 1), payloads);
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}
