/*
 * Calls LocationCenter's suspend start and stop from Java through runBlocking, and checks both the
 * returned errors and the states its listener records.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The location center starts the platform provider only for subscribers, once, and tells them. */
@RunWith(RobolectricTestRunner.class)
public class LocationCenterTest {

    @Test
    public void startsOnceForSubscribersAndStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fine-location permission and an enabled network provider are set first, so that a start
        // with a listener can succeed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        LocationCenter center = new LocationCenter(app, CoroutineScopeKt.CoroutineScope(EmptyCoroutineContext.INSTANCE),
                () -> new LocationManagerProvider(app), new LocationConfig(() -> null));

        // In Java a Kotlin suspend function takes its Continuation as the last parameter, so the
        // lambda passes runBlocking's continuation c straight to start.
        LocationError refused = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> center.start(c));
        assertEquals("LocationCenterImpl: no subscribers", refused.getException().getMessage());

        List<LocationState> states = new ArrayList<>();
        center.addListener(states::add);
        // A null result means success: once a listener is added, the same start goes through.
        assertNull(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> center.start(c)));
        LocationError again = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> center.start(c));
        assertEquals("LocationCenterImpl: already started", again.getException().getMessage());
        assertNull(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> center.stop(c)));
        // The listener sees only STARTED and STOPPED, and the two refused starts add nothing to
        // the list.
        assertEquals(List.of(LocationState.STARTED, LocationState.STOPPED), states);
    }
}
