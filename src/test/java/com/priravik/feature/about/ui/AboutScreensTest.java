package com.priravik.feature.about.ui;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import backend.BackendHook;

import com.priravik.feature.app_update.AppUpdateActivity;
import com.priravik.feature.webview.ui.HtmlActivity;
import com.priravik.feature.webview.ui.WebViewActivity;
import com.priravik.domain.model.common.Outcome;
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

import com.priravik.priravik.feature.trip.TripRider;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;

import unnamed.ActionClickListener2;
import unnamed.AllowHttpFlag;
import unnamed.AppComponent;
import unnamed.AppUpdateGate;
import unnamed.AppUpdateStore;
import unnamed.CalculateResponseDto;
import unnamed.CalculateTripEndpoint;
import unnamed.CommonUtils;
import unnamed.ComponentHolder;
import unnamed.CopyrightFragment;
import unnamed.DebugSettings;
import unnamed.AboutFragment;
import unnamed.WebViewRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About (its about and copyright pages from the menu), the web pages and app update, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {
    /**
     * rider is set only by the first test, so the cleanup closes it only when it exists.
     */
    private Application app;
    private TripRider rider;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        // Called before each test; later calls are made only for the base url its result gives.
        BackendHook.pointApp(app);
    }

    @After
    public void clearFlag() {
        // Clears the flag so a value set in one test cannot reach the next.
        DebugSettings.set(AllowHttpFlag.INSTANCE, null);
        if (rider != null) rider.close();
    }

    @Test
    public void aboutPagesAndWebPagesShowTheirContent() throws Exception {
        // The about text is a system parameter the backend gives the signed-in rider (api/v1/config/user)
        rider = new TripRider(app, 250);
        rider.signIn("79001234567");
        // setup() runs the activity through create, start and resume so its fragment is attached
        // before the lookup.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class)).setup().get();
        settle();
        Fragment page = about.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(page instanceof AboutFragment);
        String text = ((TextView) page.requireView().findViewById(R.id.about_text)).getText().toString();
        // The text is passed as the message so a failure shows what the screen held.
        assertTrue(text, text.startsWith("Priravik takes you across the city"));
        // The version line is the build's: its version name and the day it was built (module_config_timestamp)
        String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        long built = Long.parseLong(app.getString(R.string.module_config_timestamp));
        // The build time must lie above a fixed lower bound and not in the future.
        assertTrue(built > 1785542400000L && built <= System.currentTimeMillis());
        assertEquals("Version " + versionName + " from " + new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(built),
                ((TextView) page.requireView().findViewById(R.id.version)).getText().toString());

        shadowOf(about).clickMenuItem(R.id.copyright);
        settle();
        page = about.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(page instanceof CopyrightFragment);
        assertEquals(text, ((TextView) page.requireView().findViewById(R.id.content)).getText().toString());

        shadowOf(about).clickMenuItem(R.id.about);
        settle();
        assertTrue(about.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AboutFragment);

        // A short trip's price comes with the backend's calculation warning (the minimum price is charged); its
        // button's click (ActionClickListener2 8) opens the warning's details as the HTML page
        AppComponent graph = (AppComponent) ((ComponentHolder) app).getComponent();
        Map<String, Object> route = Map.of("startLatitude", 55.7573, "startLongitude", 37.6134, "endLatitude", 55.7627, "endLongitude", 37.606);
        // From Java, the suspend post takes the continuation done as its last argument;
        // runBlocking waits for the parsed response.
        CalculateResponseDto price = (CalculateResponseDto) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) ->
                graph.userRepositoryProvider.get().post(String.format(CalculateTripEndpoint.CALCULATE_TRIP.path, versionName, 1), route, CalculateResponseDto.class, done));
        View button = new View(about);
        // A click with kind 8 and the price's advice should start the HTML page; the no-op
        // Function0 fills the listener's callback slot.
        new ActionClickListener2((Function0<Unit>) () -> Unit.INSTANCE, about, price.getAdvice(), 8).onClick(button);
        // getNextStartedActivity returns the recorded intent and removes it, so each later call
        // sees only newer starts.
        Intent opened = shadowOf(about).getNextStartedActivity();
        HtmlActivity html = Robolectric.buildActivity(HtmlActivity.class, opened).setup().get();
        settle();
        assertEquals("Minimum price", html.getSupportActionBar().getTitle().toString());
        // HtmlActivity shows the advice through loadDataWithBaseURL, so that is where its content
        // is read.
        assertTrue(shadowOf((WebView) html.findViewById(R.id.wvContent)).getLastLoadDataWithBaseURL().data
                .contains("minimum price: 149 RUB is charged"));

        String url = BackendHook.pointApp(app).url() + "terms";
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                CommonUtils.createWebViewIntent(app, new WebViewRequest(url, "Terms"))).setup().get();
        settle();
        WebView view = null;
        // If several fragments match, the last one found is the one used.
        for (Fragment f : web.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.priravik.feature.webview.ui.WebViewFragment) {
                view = ((com.priravik.feature.webview.ui.WebViewFragment) f).getWebView();
            }
        }
        // The page must load the request's url unchanged.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // An intent: link of the page opens only as a browsable intent, never a named screen of the app
        com.priravik.feature.webview.ui.WebViewFragment webPage = (com.priravik.feature.webview.ui.WebViewFragment) web.getSupportFragmentManager().getFragments().get(0);
        // The scheme "x" differs from "intent", so onLink takes its intent branch, which clears
        // the named component and adds the browsable category.
        webPage.getViewModel().onLink(android.net.Uri.parse("intent:#Intent;component=" + app.getPackageName() + "/com.priravik.feature.webview.ui.WebViewActivity;end"), "x");
        settle();
        Intent linked = shadowOf(web).getNextStartedActivity();
        assertEquals(null, linked.getComponent());
        assertTrue(linked.hasCategory(Intent.CATEGORY_BROWSABLE));

        // The app update screen, as AppUpdateGate opens it: its store loads and the screen shows the outcome
        AppUpdateActivity update = Robolectric.buildActivity(AppUpdateActivity.class, new Intent(app, AppUpdateActivity.class)
                .putExtra("EXTRA_REDIRECT_TO_LOCAL", true)).setup().get();
        settle();
        // With the activity as owner, the provider returns the store the screen already uses, so
        // this reads the screen's outcome.
        Object outcome = new ViewModelProvider(update).get(AppUpdateStore.class).getForm().getValue();
        assertNotNull(outcome);
        // Comparing two booleans checks both ways: the mascot shows for an Error and stays hidden
        // for anything else.
        assertEquals(outcome instanceof Outcome.Error, update.findViewById(R.id.mascot).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theUpdateGateOpensTheUpdateScreenToShowIt() throws Exception {
        AppUpdateGate gate = ((AppComponent) ((ComponentHolder) app).getComponent()).factory118.get();
        // The gate starts the screen from the application, so the application's shadow records the
        // intent.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> gate.openAppUpdate(done));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AppUpdateActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("EXTRA_REDIRECT_TO_LOCAL", false));
    }

    /**
     * Twenty rounds of idling the main looper and sleeping 100 ms give background work about two
     * seconds to post its results. The final idle runs whatever the last sleep let through.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}
