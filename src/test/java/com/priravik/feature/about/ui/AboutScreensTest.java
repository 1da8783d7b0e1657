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

import unnamed.AllowHttpFlag;
import unnamed.AppComponent;
import unnamed.AppUpdateStore;
import unnamed.CommonUtils;
import unnamed.ComponentHolder;
import unnamed.ConfigKey;
import unnamed.CopyrightFragment;
import unnamed.DebugSettings;
import unnamed.AboutFragment;
import unnamed.IndexedWrapperBase;
import unnamed.WebViewRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About (its about and copyright pages from the menu), the web pages and app update, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {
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
    public void aboutPagesAndWebPagesShowTheirContent() throws Exception {
        // The about text is a system parameter the app reads from its config sources
        AppComponent graph = (AppComponent) ((ComponentHolder) app).getComponent();
        ((IndexedWrapperBase) graph.activityRouterProvider.get()).put(new ConfigKey("AboutText", null), "<b>Rides</b> since 2020");

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class)).setup().get();
        settle();
        Fragment page = about.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(page instanceof AboutFragment);
        assertEquals("Rides since 2020", ((TextView) page.requireView().findViewById(R.id.about_text)).getText().toString());
        String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertTrue(((TextView) page.requireView().findViewById(R.id.version)).getText().toString().startsWith("Version " + versionName + " from "));

        shadowOf(about).clickMenuItem(R.id.copyright);
        settle();
        page = about.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(page instanceof CopyrightFragment);
        assertEquals("Rides since 2020", ((TextView) page.requireView().findViewById(R.id.content)).getText().toString());

        shadowOf(about).clickMenuItem(R.id.about);
        settle();
        assertTrue(about.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AboutFragment);

        HtmlActivity html = Robolectric.buildActivity(HtmlActivity.class, new Intent(app, HtmlActivity.class)
                .putExtra("extraHeader", "Rules").putExtra("extraContent", "<p>Fasten seat belts</p>")).setup().get();
        settle();
        assertEquals("Rules", html.getSupportActionBar().getTitle().toString());
        assertTrue(shadowOf((WebView) html.findViewById(R.id.wvContent)).getLastLoadDataWithBaseURL().data
                .contains("<p>Fasten seat belts</p>"));

        String url = BackendHook.pointApp(app).url() + "terms";
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                CommonUtils.createWebViewIntent(app, new WebViewRequest(url, "Terms"))).setup().get();
        settle();
        WebView view = null;
        for (Fragment f : web.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.priravik.feature.webview.ui.WebViewFragment) {
                view = ((com.priravik.feature.webview.ui.WebViewFragment) f).getWebView();
            }
        }
        assertEquals(url, shadowOf(view).getLastLoadedUrl());

        // The app update screen, as AppUpdateGate opens it: its store loads and the screen shows the outcome
        AppUpdateActivity update = Robolectric.buildActivity(AppUpdateActivity.class, new Intent(app, AppUpdateActivity.class)
                .putExtra("EXTRA_CLOSE_REDIRECT_TO_LOCAL_SCREEN", true)).setup().get();
        settle();
        Object outcome = new ViewModelProvider(update).get(AppUpdateStore.class).getForm().getValue();
        assertNotNull(outcome);
        assertEquals(outcome instanceof Outcome.Error, update.findViewById(R.id.mascot).getVisibility() == View.VISIBLE);
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}
