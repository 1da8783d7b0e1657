/*
 * Checks the preferences screen's language row end to end: a tap must start SelectLanguageActivity
 * for a result, and a faked RESULT_OK carrying an AppLanguageUi must end as the account
 * repository's locale. Work is let finish by settle, which mixes looper idling with real sleeps.
 */
package com.priravik.priravik.feature.preferences;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import backend.BackendHook;

import com.priravik.feature.select_language.ui.SelectLanguageActivity;
import com.priravik.priravik.AppStart;
import com.pyaterochka.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AccountRepository;
import unnamed.AllowHttpFlag;
import unnamed.AppComponent;
import unnamed.AppLanguageUi;
import unnamed.ComponentHolder;
import unnamed.DebugSettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Preferences' language row: the language screen opens, and the language it returns is stored as the app's. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesLanguageTest {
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
    public void chosenLanguageIsStored() throws Exception {
        PreferencesActivity preferences = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        settle();
        preferences.findViewById(R.id.language_picker).performClick();
        ShadowActivity shadow = shadowOf(preferences);
        // The peek leaves the intent queued; it is reused below so receiveResult can match the
        // request the activity made.
        Intent opened = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(SelectLanguageActivity.class.getName(), opened.getComponent().getClassName());

        // The third argument, "es-ES", is the value the locale assertion expects back.
        AppLanguageUi spanish = new AppLanguageUi("Español", "Spanish", "es-ES", "es", "ES", true);
        // receiveResult finds the request code of the started intent and calls the activity's
        // onActivityResult with it.
        shadow.receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra("extraResultLanguage", spanish));
        settle();
        // The app's component is read so the repository is the same instance the screen wrote to.
        AppComponent component = (AppComponent) ((ComponentHolder) app).getComponent();
        assertEquals("es-ES", ((AccountRepository) component.accountRepositoryProvider.get()).getLocale());
    }

    /**
     * Twenty rounds of 100 ms sleep, about 2 s, let background work post back; each round's idle
     * runs what was posted, and the last idle catches anything posted during the final sleep.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}
