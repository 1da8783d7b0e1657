/*
 * A Function0 whose kind picks what invoke returns. Even kinds 0 to 24, other than 14, return
 * target cast to a fragment, dialog or panel type, while the listed odd kinds call a nested
 * supplier, and kind 14 calls any Function0, casting the result to ViewModelStoreOwner. Kind 28
 * opens the DatabaseHolder's writable database with write-ahead logging on, and any other kind
 * returns null.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.ViewModelStoreOwner;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import com.priravik.priravik.feature.main.trips.TripsFragment;
import com.priravik.priravik.feature.options.recreate.RecreateOptionsDialog;
import com.priravik.priravik.feature.order.price_details.PriceDetailsPanel;
import com.priravik.priravik.feature.tariffs.panel.TariffsPanel;
import com.priravik.priravik.feature.tariffs.priravik.PriravikCarriersPanel;
import com.priravik.priravik.feature.tickettypes.TicketTypesFragment;
import com.priravik.priravik.feature.trip.wait_driver_offer.WaitTimeNotificationPanel;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ValueSupplier extends Lambda implements Function0 {
    /**
     * Chooses the branch in invoke; it must agree with the type of target, or invoke throws
     * ClassCastException.
     */
    public final int kind;
    /**
     * Either the value returned as-is, a nested Function0 to call, or a DatabaseHolder, depending
     * on kind.
     */
    public final Object target;

    public ValueSupplier(Object obj, int i) {
        super(0);
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The cast only checks the type; target itself is returned.
                return (PriceDetailsPanel) this.target;
            case 1:
                // Odd kinds from 1 to 25, except 15, wrap another ValueSupplier and cast its
                // result, so the inner supplier must yield a ViewModelStoreOwner.
                return (ViewModelStoreOwner) ((ValueSupplier) this.target).invoke();
            case 2:
                return (ProfileFragment) this.target;
            case 3:
                return (ViewModelStoreOwner) ((ValueSupplier) this.target).invoke();
            case 4:
                return (RecreateOptionsDialog) this.target;
            case 5:
                return (ViewModelStoreOwner) ((ValueSupplier) this.target).invoke();
            case 6:
                return (ReplenishAccountFragment) this.target;
            case 7:
                return (ViewModelStoreOwner) ((ValueSupplier) this.target).invoke();
            case 8:
                return (RequiredProfileFragment) this.target;
            case 9:
                return (ViewModelStoreOwner) ((ValueSupplier) this.target).invoke();
            case 10:
                return (ResultsJointTripFragment) this.target;
            case 11:
                return (ViewModelStoreOwner) ((ValueSupplier) this.target).invoke();
            case 12:
                return (SearchJointTripFragment) this.target;
            case 13:
                return (ViewModelStoreOwner) ((ValueSupplier) this.target).invoke();
            case 14:
                // Unlike the odd kinds, 14 accepts any Function0 as the inner supplier.
                return (ViewModelStoreOwner) ((Function0) this.target).invoke();
            case 16:
                return (TariffsPanel) this.target;
            case 17:
                return (ViewModelStoreOwner) ((ValueSupplier) this.target).invoke();
            case 18:
                return (PriravikCarriersPanel) this.target;
            case 19:
                return (ViewModelStoreOwner) ((ValueSupplier) this.target).invoke();
            case 20:
                return (TicketTypesFragment) this.target;
            case 21:
                return (ViewModelStoreOwner) ((ValueSupplier) this.target).invoke();
            case 22:
                return (TripsFragment) this.target;
            case 23:
                return (ViewModelStoreOwner) ((ValueSupplier) this.target).invoke();
            case 24:
                return (WaitTimeNotificationPanel) this.target;
            case 25:
                return (ViewModelStoreOwner) ((ValueSupplier) this.target).invoke();
            case 28:
                // Each call with kind 28 asks the helper for the writable database again and
                // enables logging again.
                SQLiteDatabase writableDatabase = ((DatabaseHolder) this.target).openHelper.getWritableDatabase();
                // Write-ahead logging lets reads run alongside a write; the method returns false
                // when it cannot be enabled, and the database is returned either way.
                writableDatabase.enableWriteAheadLogging();
                return writableDatabase;
            // Kinds 15, 26, 27 and any number outside 0 to 28 end here with null.
            default:
                return null;
        }
    }
}
