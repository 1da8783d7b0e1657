package com.priravik.feature.onboarding;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import backend.BackendHook;
import backend.BackendServer;

import com.priravik.core.database.room.OnboardingDao;
import com.priravik.priravik.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import unnamed.AllowHttpFlag;
import unnamed.AppComponent;
import unnamed.ComponentHolder;
import unnamed.DebugSettings;
import unnamed.OnboardingDto;
import unnamed.OnboardingRoomEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The onboarding screen shows the page of its TYPE from the app's onboarding table, marks it shown, and its button
 * ends the screen as completed (RESULT_OK). Both the page's read and the mark's read-and-save run through the first
 * commit's MultiStateHolder kind 3 (FlagCheckCoroutine's base): loadOnboardingInfo's OrderSuspendTask 9 reads the row.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {
    private Application app;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        BackendHook.pointApp(app);
        // The analytics trackers log through Timber: a tree makes their lines readable in ShadowLog.
        timber.log.Timber.plant(new timber.log.Timber.DebugTree());
    }

    @After
    public void clearFlag() {
        DebugSettings.set(AllowHttpFlag.INSTANCE, null);
        timber.log.Timber.uprootAll();
    }

    @Test
    public void showsThePageAndCompletes() throws Exception {
        AppComponent component = (AppComponent) ((ComponentHolder) app).getComponent();
        OnboardingDao table = component.appDatabaseProvider.get().onboardingDao();
        offMain(() -> {
            table.insert(new OnboardingRoomEntity("WALLET", 0, new com.google.gson.Gson().toJson(
                    new OnboardingDto("WALLET", "Your wallet", "Pay for rides from the wallet", "Got it", null, null, false))));
            return null;
        });

        Intent intent = new Intent(app, OnboardingActivity.class).putExtra("TYPE", "WALLET");
        OnboardingActivity screen = Robolectric.buildActivity(OnboardingActivity.class, intent).setup().get();
        settle();
        assertEquals("Your wallet", ((TextView) screen.getBinding().title).getText().toString());
        assertEquals("Pay for rides from the wallet", ((TextView) screen.getBinding().description).getText().toString());
        OnboardingRoomEntity row = offMain(() -> table.getByType("WALLET"));
        // The mark is saved through the first commit's OrderSuspendTask 10 (saveHistoryItem) in a Room transaction.
        assertEquals("the page is marked shown", 1, row.isShown());

        screen.getBinding().action.performClick();
        settle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The store's analytics handler (the first commit's SessionFlowCoroutine 12) tracked the intro's opening and button.
        StringBuilder tracked = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) tracked.append(item.msg).append('\n');
        assertTrue(tracked.toString(), tracked.toString().contains("IntroOpen {type=WALLET}"));
        assertTrue(tracked.toString(), tracked.toString().contains("IntroBtnClk {type=WALLET}"));
    }

    @Test
    public void aNewRiderSeesTheOnboardingAfterSignIn() throws Exception {
        // From the launcher: the wizard skipped, the phone and the code typed on the sign-in screen; the first sign-in's answer
        // holds the onboarding still to show (LoginResponseDto.onboarding), so the main screen opens it (initMainScreen), and
        // its page comes from the rider's system parameters (SHARED_ONBOARDING_INFO).
        BackendServer server = BackendHook.pointApp(app);
        Activity login = AppStart.walk(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity shown = AppStart.signInOnScreen(login, server, "+79001234571");
        assertEquals(OnboardingActivity.class, shown.getClass());
        assertEquals("Welcome to Priravik", ((TextView) ((OnboardingActivity) shown).getBinding().title).getText().toString());
    }

    private static <T> T offMain(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}
