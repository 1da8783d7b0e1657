package com.priravik.priravik.feature.address_text_search;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import unnamed.SearchItem;
import unnamed.SearchResultsAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Address search by text: typed text brings the backend replacement's matching addresses as
 * suggestions; emptying the field shows none, and the screen stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTextSearchTest {

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        BackendHook.pointApp(app);
    }

    @After
    public void clearFlag() {
        DebugSettings.set(AllowHttpFlag.INSTANCE, null);
    }

    @Test
    public void typedTextShowsSuggestionsAndEmptyTextNone() throws Exception {
        AddressTextSearchActivity activity = Robolectric.buildActivity(AddressTextSearchActivity.class).setup().get();
        settle();
        View root = activity.getWindow().getDecorView();
        EditText field = (EditText) root.findViewById(R.id.end_address).findViewById(R.id.search_bar);
        RecyclerView results = root.findViewById(R.id.search_results);

        field.setText("Arbat");
        // The suggestions come over the network: a busy machine may take more than one settle.
        for (int i = 0; i < 10 && !(results.isShown() && titles((SearchResultsAdapter) results.getAdapter()).contains("Arbat")); i++) settle();
        assertTrue(results.isShown());
        String rows = titles((SearchResultsAdapter) results.getAdapter());
        assertTrue(rows, rows.contains("Arbat"));
        assertFalse(rows, rows.contains("Tverskaya"));
        // Text nothing matches shows the nothing-found hint (MultiActionFunction2 1).
        field.setText("Qqqqq");
        for (int i = 0; i < 10 && !root.findViewById(R.id.tvNoResults).isShown(); i++) settle();
        assertTrue(root.findViewById(R.id.tvNoResults).isShown());

        // The line's clear button empties it (SwitchClickListener 3).
        root.findViewById(R.id.end_address).findViewById(R.id.ivClear).performClick();
        assertEquals("", field.getText().toString());
        for (int i = 0; i < 10 && results.isShown(); i++) settle();
        assertFalse(results.isShown());
        assertFalse(activity.isFinishing());
    }

    /** A destination in another city than the pick-up shows that city in its field's token (SearchResultObserver over secondState); a tap removes it. */
    @Test
    public void aDestinationInAnotherCityShowsItsCity() throws Exception {
        AddressTextSearchActivity activity = Robolectric.buildActivity(AddressTextSearchActivity.class).setup().get();
        settle();
        View field = activity.getWindow().getDecorView().findViewById(R.id.end_address);
        pick(activity, R.id.start_address, "Tverskaya 15");
        pick(activity, R.id.end_address, "Bauman");
        assertEquals(View.VISIBLE, field.findViewById(R.id.city_token).getVisibility());
        assertEquals("Kazan", ((TextView) field.findViewById(R.id.tvCity)).getText().toString());

        // A tap on the token of the focused field removes it and empties the field (SwitchClickListener 2).
        EditText bar = field.findViewById(R.id.search_bar);
        bar.requestFocus();
        field.findViewById(R.id.city_token).performClick();
        settle();
        assertEquals(View.GONE, field.findViewById(R.id.city_token).getVisibility());
        assertEquals("", bar.getText().toString());
    }

    /** Types the text into the field and taps the first suggestion. */
    private static void pick(AddressTextSearchActivity activity, int fieldId, String text) throws Exception {
        RecyclerView results = activity.findViewById(R.id.search_results);
        ((EditText) activity.findViewById(fieldId).findViewById(R.id.search_bar)).setText(text);
        String word = text.split(" ")[0];
        for (int i = 0; i < 10 && !titles((SearchResultsAdapter) results.getAdapter()).contains(word); i++) settle();
        results.getChildAt(0).performClick();
        settle();
    }

    /** The address rows the list shows (its adapter's search items), one title a line. */
    private static String titles(SearchResultsAdapter adapter) {
        StringBuilder out = new StringBuilder();
        for (Object item : adapter.items) {
            if (item instanceof SearchItem) {
                out.append(((SearchItem) item).title).append('\n');
            }
        }
        return out.toString();
    }

    /** Long enough for the search delay (TEXT_SEARCH_DELAY, 2 s by default) and the backend's answer. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}
