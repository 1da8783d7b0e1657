package com.priravik.priravik.feature.order;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendHook;

import com.priravik.priravik.AppStart;
import com.priravik.priravik.RiderSession;
import com.priravik.priravik.feature.main.MainActivityV2;
import com.priravik.priravik.feature.order_service.OrderServiceFragment;
import com.pyaterochka.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import unnamed.AllowHttpFlag;
import unnamed.AppComponent;
import unnamed.AppUiUtils;
import unnamed.CenterAnchor;
import unnamed.ComponentHolder;
import unnamed.DebugSettings;
import unnamed.LocationPoint;
import unnamed.MapIconMarker;
import unnamed.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen of a signed-in rider shows the order panel in its nav host, with pick-up and destination and the tariff groups. */
@RunWith(RobolectricTestRunner.class)
public class OrderPanelTest {

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        RiderSession.signIn(app, BackendHook.pointApp(app), "5511987654321");
    }

    @After
    public void clearFlag() {
        DebugSettings.set(AllowHttpFlag.INSTANCE, null);
    }

    /**
     * the service screen: a sign-in that ends while the main screen is stopped under it (the app's Hello with the
     * stored session) brings the session step (NavigationEventHandler 3) to the main screen once it is started again,
     * which makes the order service screen its order tab's screen, as when the sign-in ends with the main screen in front.
     */
    @Test
    public void aSignInEndedWhileTheMainScreenIsStoppedOpensTheServiceScreenOnItsReturn() throws Exception {
        AppComponent component = (AppComponent) ((ComponentHolder) RuntimeEnvironment.getApplication()).getComponent();
        // The session is stored, and no sign-in has ended in this run yet (a new process).
        component.userRemoteSourceProvider.get().getLoggedIn().setValue(null);
        ActivityController<MainActivityV2> controller = Robolectric.buildActivity(MainActivityV2.class).setup();
        settle();
        Fragment host = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof OrderPanelFragment);
        controller.pause().stop();
        User session = component.cityDataSourceProvider.get().loadSession();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> component.orderUpdateHandlerProvider.get().sendUser(session, "start", continuation));
        settle();
        assertTrue(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof OrderPanelFragment);
        controller.start().resume();
        settle();
        assertTrue(String.valueOf(host.getChildFragmentManager().getPrimaryNavigationFragment()),
                host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof OrderServiceFragment);
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    @Test
    public void mainScreenShowsOrderPanel() throws Exception {
        MainActivityV2 activity = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(shown instanceof OrderPanelFragment);
        assertTrue(shown.isResumed());
        assertEquals(View.VISIBLE, shown.requireView().findViewById(R.id.rpvFrom).getVisibility());
        assertEquals(View.VISIBLE, shown.requireView().findViewById(R.id.rpvTo).getVisibility());
        // The tariff group's tile (the backend's "Taxi") draws its title beside its icon, not over it.
        RecyclerView groups = shown.requireView().findViewById(R.id.rvCategories);
        for (int i = 0; i < 100 && groups.getChildCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        View tile = groups.getChildAt(0);
        assertEquals("Taxi", ((TextView) tile.findViewById(R.id.title)).getText().toString());
        assertTrue(tile.findViewById(R.id.title).getLeft() >= tile.findViewById(R.id.icon).getRight());
    }

    /** A map marker's feature (AppUiUtils 17) carries its level and its min zoom, each under its own key. */
    @Test
    public void aMarkerFeatureKeepsItsLevel() {
        MapIconMarker marker = new MapIconMarker("pickup", new LocationPoint(55.75, 37.61), (w, h) -> null, 10, 10, 12f, CenterAnchor.INSTANCE, 3);
        assertEquals(3, new AppUiUtils(17).toFeature(marker).getProperty("MARKER_LEVEL_PROPERTY").getAsInt());
    }
}
