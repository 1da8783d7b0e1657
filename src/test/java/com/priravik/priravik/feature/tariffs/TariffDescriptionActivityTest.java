package com.priravik.priravik.feature.tariffs;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import backend.BackendHook;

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

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tariff description as the order panel's tariff list opens it ("tariff" = the tariff's id, "carrier" = -1):
 * the description the backend replacement writes for that tariff (GetTariffDescription) is shown in the page.
 */
@RunWith(RobolectricTestRunner.class)
public class TariffDescriptionActivityTest {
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
    public void showsTheChosenTariffsDescription() throws Exception {
        Intent intent = new Intent(app, TariffDescriptionActivity.class).putExtra("tariff", 2).putExtra("carrier", -1);
        TariffDescriptionActivity activity = Robolectric.buildActivity(TariffDescriptionActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.tariff_description_content);
        for (int i = 0; i < 50 && shadowOf(page).getLastLoadDataWithBaseURL() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertNotNull(shadowOf(page).getLastLoadDataWithBaseURL());
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // The page shows the text itself, with no quote marks around it.
        assertTrue(html, html.contains(">Comfort: 149 base fare, 16 per km, 6 per minute, minimum 249 RUB<"));
        // A left-to-right layout gives the page's body no dir attribute (CallbackDispatcher 3).
        assertTrue(html, html.contains("<body  style="));
    }
}
