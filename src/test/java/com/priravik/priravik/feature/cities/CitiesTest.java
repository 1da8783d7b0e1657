/*
 * Drives the city screen end to end under Robolectric: each test signs a rider in against the
 * backend replacement, builds the activities itself, and settles the main looper after every step
 * that waits on the backend. The first test reaches the city screen through the intent the
 * preferences screen starts, searches, taps a row and hands the result back to preferences by
 * hand. The second opens the city screen directly and taps the country chooser.
 */
package com.priravik.priravik.feature.cities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendHook;
import backend.BackendServer;

import com.priravik.priravik.AppStart;
import com.priravik.priravik.RiderSession;
import com.priravik.priravik.feature.preferences.PreferencesActivity;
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
import unnamed.ComponentHolder;
import unnamed.CitySelectFragment;
import unnamed.CountrySelectFragment;
import unnamed.DebugSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The city screen as the preferences' region row opens it for a signed-in rider: the backend replacement's cities
 * listed, a tapped one taken: the session moves to it (the Hello's city) and the region row shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class CitiesTest {
    private Application app;
    private BackendServer backend;

    /**
     * Providers are installed before the app is pointed at the backend replacement, and the
     * returned server is kept for the sign-ins.
     */
    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        backend = BackendHook.pointApp(app);
    }

    @After
    public void clearFlag() {
        // Puts the AllowHttpFlag debug setting back to null after each test, so a value set during
        // one test does not carry into the next.
        DebugSettings.set(AllowHttpFlag.INSTANCE, null);
    }

    @Test
    public void listsBackendCitiesAndTakesOne() throws Exception {
        RiderSession.signIn(app, backend, "+79001234503");
        PreferencesActivity preferences = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        settle();
        preferences.findViewById(R.id.region_panel).performClick();
        // The intent the region row started for a result. It builds the city screen, and later it
        // is the request intent when the result is handed back.
        Intent intent = shadowOf(preferences).peekNextStartedActivityForResult().intent;
        CitiesActivity cities = Robolectric.buildActivity(CitiesActivity.class, intent).setup().get();
        settle();
        CitySelectFragment list = null;
        // Keeps the last CitySelectFragment found. If none is attached, list stays null and the
        // next assertion reports it.
        for (Fragment fragment : cities.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CitySelectFragment) list = (CitySelectFragment) fragment;
        }
        assertTrue("the city list shows", list != null);
        TextView chooser = list.requireView().findViewById(R.id.country_spinner);
        assertEquals("the chosen country's name", "Russia", chooser.getText().toString());
        assertEquals("two countries: the chooser shows", View.VISIBLE, ((View) chooser.getParent()).getVisibility());
        RecyclerView rows = list.requireView().findViewById(R.id.list);
        // Two rows before any search. Typing "kaz" narrows them to one, and that row is then
        // tapped.
        assertEquals(2, rows.getAdapter().getItemCount());
        // The search field's query finds the cities by name (CoroutineLauncher.searchItems).
        ((TextView) list.requireView().findViewById(R.id.search_bar)).setText("kaz");
        settle();
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        assertTrue("a chosen city closes the screen", cities.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        AppComponent component = (AppComponent) ((ComponentHolder) app).getComponent();
        assertEquals("Kazan", component.cityDataSourceProvider.get().loadSession().getLocation().getName());

        // Robolectric does not pass results between activities built separately, so the city
        // screen's result intent is delivered to preferences by hand before the region subtitle is
        // read.
        shadowOf(preferences).receiveResult(intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals("Kazan", ((TextView) preferences.findViewById(R.id.region_subtitle)).getText().toString());
    }

    @Test
    public void theCountryChooserOpensTheCountries() throws Exception {
        RiderSession.signIn(app, backend, "+79001234504");
        CitiesActivity cities = Robolectric.buildActivity(CitiesActivity.class).setup().get();
        settle();
        CitySelectFragment list = null;
        for (Fragment fragment : cities.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CitySelectFragment) list = (CitySelectFragment) fragment;
        }
        // The chooser's tap (ClickHandler 10; it shows with more than one country) asks for the countries.
        list.requireView().findViewById(R.id.country_spinner).performClick();
        settle();
        boolean shown = false;
        // Any CountrySelectFragment among the attached fragments sets shown, and |= keeps it true
        // once found.
        for (Fragment fragment : cities.getSupportFragmentManager().getFragments()) {
            shown |= fragment instanceof CountrySelectFragment;
        }
        assertTrue("the country list opens", shown);
    }

    /**
     * Idles the main looper twenty times with 100 ms sleeps between, about two seconds, so replies
     * from background requests get posted and run. The final idle runs whatever was posted during
     * the last sleep.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}
