/*
 * Robolectric tests that drive the address search screen into its map picker and back out. Each
 * test runs AppStart.installProviders and BackendHook.pointApp before it starts, and clears the
 * AllowHttpFlag debug setting afterwards. The first test needs no rider. The other two sign a
 * rider in through TripRider and close it in finally. Screens move on asynchronously, so the tests
 * pump the main looper with settle or keep settling until a condition holds, and they build each
 * started activity by hand from the intent Robolectric recorded.
 */
package com.priravik.priravik.feature.address_text_search;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.IntentCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import backend.BackendHook;

import com.priravik.feature.widget.TextAccentButton;
import com.priravik.priravik.AppStart;
import com.priravik.priravik.feature.main.MainActivityV2;
import com.priravik.priravik.feature.order.OrderPanelFragment;
import com.priravik.priravik.feature.trip.TripRider;
import com.pyaterochka.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AllowHttpFlag;
import unnamed.DebugSettings;
import unnamed.ParcelableRouteAddress;
import unnamed.SearchResultsAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Address search on the map: the text search's "go to map" card opens the map picker (the graph's
 * to_address_map_search_fragment) for the point being edited, on the map stand-in, with the marker shown.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressMapSearchTest {

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        BackendHook.pointApp(app);
    }

    @After
    public void clearFlag() {
        // Reset to null after every test so a value set during one test does not carry into the
        // next through DebugSettings.
        DebugSettings.set(AllowHttpFlag.INSTANCE, null);
    }

    @Test
    public void goToMapOpensTheMapPicker() throws Exception {
        // A two-point route, the destination being edited (the field the screen focuses).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressTextSearchActivity.class).putExtra("extraNumberOfPoints", 2);
        AddressTextSearchActivity activity = Robolectric.buildActivity(AddressTextSearchActivity.class, intent).setup().get();
        settle();
        activity.findViewById(R.id.bGoToMap).performClick();
        settle();

        // The nav host is taken as the activity's first fragment, so the cast depends on no other
        // fragment being added ahead of it.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(R.id.address_map_search_fragment, host.getNavController().getCurrentDestination().getId());
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(String.valueOf(shown), shown instanceof AddressMapSearchFragment);
        AddressMapSearchFragment map = (AddressMapSearchFragment) shown;
        assertTrue(map.isResumed());
        assertEquals(activity.getString(R.string.WhereYouGo), ((TextView) map.requireView().findViewById(R.id.tvTitle)).getText().toString());
        // The map (stand-in) is ready and the marker follows its centre.
        assertNotNull(map.getMap());
        assertEquals(android.view.View.VISIBLE, map.requireView().findViewById(R.id.mmvMarker).getVisibility());
        // One tap on zoom-in, its press and its release, zooms in one step.
        View zoomIn = map.requireView().findViewById(R.id.bZoomIn);
        // The zoom is read before the tap so the check below can expect exactly one level more
        // within 0.01, for example 10.0 becoming 11.0.
        double zoom = map.getMap().map.getCameraPosition().zoom;
        // Each event is followed by settle so the button's handling and the camera change run on
        // the main looper before the next event arrives.
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        settle();
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
        assertEquals(zoom + 1, map.getMap().map.getCameraPosition().zoom, 0.01);
        // Back leaves the map for the text search (first-commit SearchMapCallback 9).
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        // The text search being current while the activity is not finishing shows that Back popped
        // the navigation stack instead of closing the screen.
        assertEquals(R.id.address_text_search_fragment, host.getNavController().getCurrentDestination().getId());
        assertTrue(!activity.isFinishing());
    }

    /**
     * the picker of a signed-in rider opens on the rider's city; moved, it shows the address under its marker
     * (the backend's lookup by coordinates) on its address panel (first-commit SearchMapCallback 0), whose button returns
     * it to the search's caller as the edited point's.
     */
    @Test
    public void theMapPickerReturnsTheAddressUnderItsMarker() throws Exception {
        // The rider is closed in finally so a failing assertion still releases it.
        TripRider rider = new TripRider(RuntimeEnvironment.getApplication(), 60_000);
        try {
            rider.signIn("79001234567");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressTextSearchActivity.class).putExtra("extraNumberOfPoints", 2);
            AddressTextSearchActivity activity = Robolectric.buildActivity(AddressTextSearchActivity.class, intent).setup().get();
            settle();
            activity.findViewById(R.id.bGoToMap).performClick();
            NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().getFragments().get(0);
            // Polls up to ten settles of about three seconds each, and stops at the first pass
            // where the primary navigation fragment is the picker and its map is ready.
            for (int i = 0; i < 10 && !(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof AddressMapSearchFragment
                    && ((AddressMapSearchFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).getMap() != null); i++) settle();
            AddressMapSearchFragment map = (AddressMapSearchFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
            LatLng start = map.getMap().map.getCameraPosition().target;
            // A tolerance of 0.01 degrees lets the camera's start match the city coordinates
            // without an exact value.
            assertEquals(55.7558, start.getLatitude(), 0.01);
            assertEquals(37.6173, start.getLongitude(), 0.01);

            // Moving the camera starts the lookup by coordinates, and the title is polled until
            // the backend's address for this point appears.
            map.getMap().map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(55.7626, 37.6061)));
            TextView title = map.requireView().findViewById(R.id.tvTitle);
            for (int i = 0; i < 10 && !title.getText().toString().equals("Tverskaya street, 15"); i++) settle();
            assertEquals("Tverskaya street, 15", title.getText().toString());
            TextAccentButton done = map.requireView().findViewById(R.id.bAddressAction);
            assertTrue(done.isShown());
            // Pressing the button's first section finishes the activity and leaves its result
            // intent behind for the checks below.
            done.clickSection(0);
            assertTrue(activity.isFinishing());
            Intent result = shadowOf(activity).getResultIntent();
            // Index 1 is the destination of the two-point route, the field the screen focused.
            assertEquals(1, result.getIntExtra("point", -1));
            ParcelableRouteAddress picked = IntentCompat.getParcelableExtra(result, "address", ParcelableRouteAddress.class);
            // The picked address carries a location within 0.001 degrees of 55.7627, beside the
            // 55.7626 the camera was moved to.
            assertEquals(55.7627, picked.getValue().getLocation().getLatitude(), 0.001);
        } finally {
            rider.close();
        }
    }

    /**
     * the new design's search from the order panel: the pick-up's search closes by its toolbar's arrow with the
     * place picked (its back step, FragmentCallback's back kind); opened again for the destination with that pick-up
     * filled, it shows the "Choose on the map" card (the fill searches nothing), which opens the picker with its marker
     * at the map's centre and its address panel at the bottom; Back leaves the picker, then closes the search.
     */
    @Test
    public void fromThePanelTheSearchClosesByBackAndShowsTheMapCardWithAPointFilled() throws Exception {
        TripRider rider = new TripRider(RuntimeEnvironment.getApplication(), 60_000);
        try {
            rider.signIn("79001234568");
            rider.getComponent().userConfigSourceProvider.get().putAll(java.util.Collections.singletonMap("NEW_DESIGN_SEARCH_ADDRESS", true));
            MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
            // A one-element array lets the lambda below hand the found panel out, because a lambda
            // can only capture effectively final locals.
            OrderPanelFragment[] panel = new OrderPanelFragment[1];
            TripRider.Companion.settleUntil(20, () -> {
                Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager().getPrimaryNavigationFragment();
                panel[0] = shown instanceof OrderPanelFragment ? (OrderPanelFragment) shown : null;
                // The wait ends only when the panel exists and its order draft holds a non-empty
                // tariff list, so the order flow has loaded before the fields are clicked.
                return panel[0] != null && panel[0].getOrderViewModel().getOrderFlow() != null
                        && panel[0].getOrderViewModel().getOrderFlow().currentDraft().getTariffs() != null
                        && !panel[0].getOrderViewModel().getOrderFlow().currentDraft().getTariffs().isEmpty();
            });
            ((ViewGroup) panel[0].requireView().findViewById(R.id.rpvFrom)).getChildAt(0).performClick();
            settle();
            // Robolectric records the started intent without launching it, so the search activity
            // is built from that intent here.
            Intent first = shadowOf(main).getNextStartedActivity();
            AddressTextSearchActivity search = Robolectric.buildActivity(AddressTextSearchActivity.class, first).setup().get();
            ((EditText) search.findViewById(R.id.start_address).findViewById(R.id.search_bar)).setText("Tverskaya 15");
            RecyclerView rows = search.findViewById(R.id.search_results);
            // Typing starts a search whose results arrive asynchronously, so the adapter's items
            // are polled until at least one exists.
            TripRider.Companion.settleUntil(20, () -> !((SearchResultsAdapter) rows.getAdapter()).items.isEmpty());
            // Laying the list out binds view holders for the results, so the holder at position 0
            // can be found and clicked.
            layOut(rows);
            rows.findViewHolderForAdapterPosition(0).itemView.performClick();
            settle();
            Toolbar toolbar = search.findViewById(R.id.tool_bar);
            // Every ImageButton child of the toolbar is clicked, which covers its navigation
            // arrow.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
            }
            settle();
            assertTrue(search.isFinishing());
            // Index 0 is the pick-up, the field this search was opened for.
            assertEquals(0, shadowOf(search).getResultIntent().getIntExtra("point", -1));
            // The search's result is handed to the main activity by hand, because the two
            // activities were built separately.
            shadowOf(main).receiveResult(first, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
            TripRider.Companion.settleUntil(20, () -> !panel[0].getOrderViewModel().getOrderFlow().currentDraft().getPoints().isEmpty());

            ((ViewGroup) panel[0].requireView().findViewById(R.id.rpvTo)).getChildAt(0).performClick();
            settle();
            AddressTextSearchActivity destination = Robolectric.buildActivity(AddressTextSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            settle();
            // The destination search shows the first search's address already filled, which
            // confirms the pick-up reached the order draft.
            assertEquals("Tverskaya street, 15", ((EditText) destination.findViewById(R.id.start_address).findViewById(R.id.search_bar)).getText().toString());
            assertTrue(destination.findViewById(R.id.bGoToMap).isShown());
            destination.findViewById(R.id.bGoToMap).performClick();
            NavHostFragment host = (NavHostFragment) destination.getSupportFragmentManager().getFragments().get(0);
            for (int i = 0; i < 10 && !(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof AddressMapSearchFragment
                    && ((AddressMapSearchFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).getMap() != null); i++) settle();
            View picker = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
            // The picker edits the destination, the field the screen was opened for.
            assertEquals(1, new androidx.lifecycle.ViewModelProvider(destination).get(unnamed.AddressSelectionViewModel.class).currentPointIndex());
            // The whole window is laid out at 1080 x 1920 so the view bounds checked below are
            // measured sizes rather than zero.
            layOut(destination.getWindow().getDecorView());
            View map = picker.findViewById(R.id.flMapContainer);
            View marker = picker.findViewById(R.id.mmvMarker);
            View addressPanel = picker.findViewById(R.id.bottom_panel);
            // The marker's centre must lie within 1 px of the map's horizontal middle, for example
            // 540 for a map 1080 wide, and its bottom within 1 px of the vertical middle.
            assertEquals(map.getWidth() / 2f, (marker.getLeft() + marker.getRight()) / 2f, 1f);
            assertEquals(map.getHeight() / 2f, marker.getBottom(), 1f);
            assertTrue(addressPanel.isShown());
            assertEquals(map.getBottom(), addressPanel.getBottom());
            // The address panel shares the map's bottom edge and starts below the marker's tip, so
            // it never covers the marker.
            assertTrue(addressPanel.getTop() > marker.getBottom());

            // The first Back pops the picker back to the text search, and the second, with nothing
            // left to pop, finishes the activity.
            destination.getOnBackPressedDispatcher().onBackPressed();
            settle();
            assertEquals(R.id.address_text_search_fragment, host.getNavController().getCurrentDestination().getId());
            destination.getOnBackPressedDispatcher().onBackPressed();
            settle();
            assertTrue(destination.isFinishing());
        } finally {
            rider.close();
        }
    }

    /** Lays [view] out on a 1080 x 1920 screen. */
    private static void layOut(View view) {
        // EXACTLY specs force the given size whatever the views themselves request.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void settle() throws InterruptedException {
        // Thirty idles with 100 ms real sleeps between them give background work about three
        // seconds to post back, and the final idle runs whatever the last sleep queued.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}
