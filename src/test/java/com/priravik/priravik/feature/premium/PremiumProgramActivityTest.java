package com.priravik.priravik.feature.premium;

import android.app.Application;
import android.view.View;
import com.priravik.feature.widget.TextAccentButton;
import com.priravik.priravik.feature.trip.TripRider;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendHook;
import backend.BackendServer;

import com.priravik.priravik.AppStart;
import com.priravik.priravik.RiderSession;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AllowHttpFlag;
import unnamed.AppComponent;
import unnamed.ComponentHolder;
import unnamed.DebugSettings;
import unnamed.HelloSender;
import unnamed.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The premium programme screen of a signed-in rider (the session stored, then Hello as the splash
 * says it): the programmes come from the backend replacement, and a tapped one is activated there for
 * this rider, its answer shown as a typed code's is.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumProgramActivityTest {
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
    }

    @Test
    public void listsProgrammesAndActivatesTheTappedOne() throws Exception {
        String phone = "+79001234511";
        String key = RiderSession.signIn(app, backend, phone);
        HelloSender hello = ((AppComponent) ((ComponentHolder) app).getComponent()).orderUpdateHandlerProvider.get();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> hello.sendUser(new User(phone, 0L, key, "", null, "", false, false), "start", done));

        PremiumProgramActivity activity = Robolectric.buildActivity(PremiumProgramActivity.class).setup().get();
        settle();
        PremiumProgramFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PremiumProgramFragment) fragment = (PremiumProgramFragment) f;
        }
        RecyclerView list = fragment.binding.bonusesList;
        assertEquals(2, list.getAdapter().getItemCount());

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        // The first programme (WELCOME) now stands used for this rider, and the backend's answer shows.
        assertNotNull(TripRider.Companion.findText(activity.getWindow().getDecorView(), "Discount on your next trip: 100 RUB"));
        assertTrue(RiderSession.post(backend.url() + "api/v1/promo/activate?code=WELCOME&authKey=" + key).contains("already used"));

        // No code typed: nothing is sent, the screen asks for one.
        ((TextAccentButton) fragment.binding.codeActivate).clickSection(0);
        settle();
        assertNotNull(TripRider.Companion.findText(activity.getWindow().getDecorView(), activity.getString(com.pyaterochka.client.R.string.InputCodeMsg)));

        // A code the backend doesn't know: its answer's message shows, and the form is usable again.
        fragment.binding.etCode.setText("NOPE");
        ((TextAccentButton) fragment.binding.codeActivate).clickSection(0);
        settle();
        assertTrue(fragment.binding.etCode.isEnabled());
        assertEquals(View.INVISIBLE, fragment.binding.activatingProgress.getVisibility());
        assertNotNull(TripRider.Companion.findText(activity.getWindow().getDecorView(), "No such promo code"));
    }

    @Test
    public void aProgrammeTheBackendLacksClosesItsDetails() throws Exception {
        RiderSession.signIn(app, backend, "+79001234512");
        PremiumDetailsActivity details = Robolectric.buildActivity(PremiumDetailsActivity.class,
                new android.content.Intent(app, PremiumDetailsActivity.class).putExtra("promoId", 99)).setup().get();
        settle();
        // The backend answers 404: the load failed, so the screen says so and closes rather than stay empty.
        assertTrue(details.isFinishing());
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}
