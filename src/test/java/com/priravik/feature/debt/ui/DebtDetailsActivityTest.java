/*
 * Opens DebtDetailsActivity against the backend replacement for two riders: one who owes nothing,
 * and one whose wallet-paid trip leaves a debt. Setup keeps the BackendServer that
 * BackendHook.pointApp returns so that the first test can sign in against it, while the second
 * test works through its own TripRider on the same application. Every wait is a polling loop that
 * drains the main looper and sleeps, because the backend answers on other threads.
 */
package com.priravik.feature.debt.ui;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendHook;
import backend.BackendServer;

import com.priravik.priravik.AppStart;
import com.priravik.priravik.RiderSession;
import com.priravik.priravik.feature.trip.TripRider;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The debt details screen loads the signed-in rider's unpaid orders as the backend replacement has them. */
@RunWith(RobolectricTestRunner.class)
public class DebtDetailsActivityTest {
    private Application app;
    private BackendServer backend;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        // The returned server is kept for RiderSession.signIn in the first test.
        backend = BackendHook.pointApp(app);
    }

    @After
    public void clearFlag() {
        DebugSettings.set(AllowHttpFlag.INSTANCE, null);
    }

    @Test
    public void aRiderWhoOwesNothingLeavesTheScreen() throws Exception {
        RiderSession.signIn(app, backend, "+79001234502");
        DebtDetailsActivity activity = Robolectric.buildActivity(DebtDetailsActivity.class).setup().get();
        // Up to 30 rounds of 100 ms, about three seconds, and the loop stops as soon as the screen
        // finishes.
        for (int i = 0; i < 30 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // The backend's list answered (no debts yet): SuspendCaseContinuation 17 takes an empty list as the end.
        RecyclerView list = activity.findViewById(com.pyaterochka.client.R.id.order_list);
        // A null adapter shows that the list was never filled before the screen closed.
        assertNull(list.getAdapter());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listsTheDebtOfATripTheWalletCouldNotPay() throws Exception {
        TripRider rider = new TripRider(app, 250);
        // The rider is closed in the finally block, so this runs even when an assertion fails.
        try {
            rider.signIn("79001234503");
            long order = rider.placeOrder();
            // Paid from the rider's empty wallet: the backend books the trip's price as a debt once it closes.
            RiderSession.post(rider.getServer().url() + "Services/Public.svc/OrderEdit?orderId=" + order + "&paymentType=wallet&authKey=" + rider.getAuthKey());
            // A fixed wait of 1.5 s gives the backend time to close the trip before the debts are
            // read.
            Thread.sleep(1500);
            rider.orderStatus(order);
            DebtDetailsActivity activity = Robolectric.buildActivity(DebtDetailsActivity.class).setup().get();
            RecyclerView list = activity.findViewById(com.pyaterochka.client.R.id.order_list);
            // Unlike the first test, this waits for the adapter to be set, which happens once the
            // debt list has arrived.
            for (int i = 0; i < 30 && list.getAdapter() == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            assertFalse(activity.isFinishing());
            assertEquals(1, list.getAdapter().getItemCount());
            // The debt's date as the app's order-time formatter writes one ("Today at 14:05"), not as sent.
            list.measure(0, 0);
            list.layout(0, 0, 480, 1600);
            // Only the " at " joiner is checked, so the assertion holds whatever the clock shows
            // when the test runs.
            assertTrue(((android.widget.TextView) list.getChildAt(0).findViewById(com.pyaterochka.client.R.id.title)).getText().toString().contains(" at "));
        } finally {
            rider.close();
        }
    }
}
