/*
 * Checks theme choice from the decor screen through to night mode: the test opens the theme panel,
 * taps a row in its RecyclerView, then asserts on both the stored theme and AppCompatDelegate's
 * process-wide default night mode. It then re-runs the application's onCreate to check the stored
 * choice is read back at start-up.
 */
package com.priravik.priravik.feature.preferences;

import android.app.Application;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendHook;

import com.priravik.priravik.AppStart;
import com.priravik.priravik.ui.fragments.RadioButtonListPanel;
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
import unnamed.DarkTheme;
import unnamed.DebugSettings;

import static org.junit.Assert.assertEquals;

/** The decor screen's theme choice: the rider picks a theme from the list, the app keeps and applies it. */
@RunWith(RobolectricTestRunner.class)
public class DecorTest {
    private Application app;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        BackendHook.pointApp(app);
    }

    /**
     * AppCompatDelegate's default night mode is static, so it outlives a test in the same JVM;
     * resetting it here keeps a later test from starting in dark mode.
     */
    @After
    public void clearProcessState() {
        DebugSettings.set(AllowHttpFlag.INSTANCE, null);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void chosenThemeIsKeptAndApplied() {
        DecorActivity decor = Robolectric.buildActivity(DecorActivity.class).setup().get();
        decor.findViewById(R.id.theme_panel).performClick();
        // The panel is shown through a fragment transaction that runs on the main looper, so
        // findFragmentByTag would return null until the looper is idled.
        ShadowLooper.idleMainLooper();
        RadioButtonListPanel panel = (RadioButtonListPanel) decor.getSupportFragmentManager().findFragmentByTag("ACTIVITY_DIALOG_TAG");
        RecyclerView rows = panel.getBinding().rvItems;
        // Robolectric does no layout pass on its own; without measure and layout the list has no
        // attached rows and findViewHolderForAdapterPosition returns null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 480, 800);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick(); // "Dark", third in the list
        ShadowLooper.idleMainLooper();
        // Two checks: the use case reading back the stored theme, and the night mode set at once.
        assertEquals(DarkTheme.INSTANCE, decor.getGetThemeUseCase().execute());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // The next start (a new process: night mode as the system's) applies the kept theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        // onCreate runs again on the same Application instance.
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
