package unnamed;

import kotlin.Lazy;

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

/**
 * A single Function0 whose behaviour is picked by kind. Each case casts target to the type that
 * kind was built with, so a mismatched kind and target pair fails with ClassCastException only
 * when invoke runs.
 */
public final class ValueSupplier extends LambdaBase implements Function0 {
    public final int kind;
    public final Object target;

    public ValueSupplier(Object obj, int i) {
        super(0);
        this.kind = i;
        this.target = obj;
    }

    /**
     * Timeout form: kind is fixed at 15 and the TimeoutTrigger argument is not stored.
     */
    public ValueSupplier(TimeoutObserver timeoutObserver, TimeoutTrigger timeoutTrigger) {
        super(0);
        this.kind = 15;
        this.target = timeoutObserver;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (PriceDetailsPanel) this.target;
            case 1:
                // Odd kinds from 1 to 25, except 15, wrap another ValueSupplier and cast its
                // result, so the inner supplier must yield a ViewModelStoreHolder.
                return (ViewModelStoreHolder) ((ValueSupplier) this.target).invoke();
            case 2:
                return (ProfileFragment) this.target;
            case 3:
                return (ViewModelStoreHolder) ((ValueSupplier) this.target).invoke();
            case 4:
                return (RecreateOptionsDialog) this.target;
            case 5:
                return (ViewModelStoreHolder) ((ValueSupplier) this.target).invoke();
            case 6:
                return (ViewModelScreen) this.target;
            case 7:
                return (ViewModelStoreHolder) ((ValueSupplier) this.target).invoke();
            case 8:
                return (RequiredProfileFragment) this.target;
            case 9:
                return (ViewModelStoreHolder) ((ValueSupplier) this.target).invoke();
            case 10:
                return (ResultsJointTripFragment) this.target;
            case 11:
                return (ViewModelStoreHolder) ((ValueSupplier) this.target).invoke();
            case 12:
                return (SearchJointTripFragment) this.target;
            case 13:
                return (ViewModelStoreHolder) ((ValueSupplier) this.target).invoke();
            case 14:
                return (ViewModelStoreHolder) ((StoreOwnerSupplier) this.target).invoke();
            case 15:
                TimeoutObserver timeoutObserver = (TimeoutObserver) this.target;
                // getAndSet(null) hands the pending Releasable to one caller only; a second pass
                // reads null and releases nothing.
                Releasable releasable = (Releasable) timeoutObserver.disposableRef.getAndSet(null);
                if (releasable != null) {
                    releasable.release();
                }
                // The text reads "No value after timeout 20000 MILLISECONDS", since the unit
                // prints as its constant name.
                timeoutObserver.onError(new TimeoutException("No value after timeout 20000 " + TimeUnit.MILLISECONDS));
                return Unit.INSTANCE;
            case 16:
                return (TariffsPanel) this.target;
            case 17:
                return (ViewModelStoreHolder) ((ValueSupplier) this.target).invoke();
            case 18:
                return (PriravikCarriersPanel) this.target;
            case 19:
                return (ViewModelStoreHolder) ((ValueSupplier) this.target).invoke();
            case 20:
                return (TicketTypesFragment) this.target;
            case 21:
                return (ViewModelStoreHolder) ((ValueSupplier) this.target).invoke();
            case 22:
                return (TripsFragment) this.target;
            case 23:
                return (ViewModelStoreHolder) ((ValueSupplier) this.target).invoke();
            case 24:
                return (WaitTimeNotificationPanel) this.target;
            case 25:
                return (ViewModelStoreHolder) ((ValueSupplier) this.target).invoke();
            case 26:
                Context context = (Context) ((ValueTriple) this.target).second;
                Object outcome;
                OutcomeCompanion companion = Outcome.companion;
                // Any Throwable from the package lookup, a null versionName included, becomes a
                // failure and ends as a null return rather than propagating.
                try {
                    PackageManager packageManager = context.getPackageManager();
                    String packageName = context.getPackageName();
                    String versionName = PackageInfoReader.getPackageInfo(packageManager, packageName).versionName;
                    if (versionName == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    outcome = new AppVersion(versionName);
                } catch (Throwable th) {
                    OutcomeCompanion companion2 = Outcome.companion;
                    outcome = new Failure(th);
                }
                AppVersion appVersion = (AppVersion) (outcome instanceof Failure ? null : outcome);
                String str = appVersion != null ? appVersion.name : null;
                if (str == null) {
                    return null;
                }
                return new AppVersion(str);
            case 27: {
                AppUpdateDependency dependency = ((AppUpdateMetadata) this.target).core.dependency;
                // Kind 27 and the default case build the same three keys and differ only in
                // sdkName.
                Pair[] pairs = new Pair[3];
                String sdkType = ((Lazy) SdkEnvironment.current().sdkType).getValue();
                pairs[0] = new Pair<>("sdkName", "ru.rustore.sdk:appupdate");
                pairs[1] = new Pair<>("sdkType", sdkType);
                pairs[2] = new Pair<>("sdkVersion", "10.1.0");
                return MapBuilder.mapOf(pairs);
            }
            case 28:
                // Write-ahead logging is switched on at every invoke of this kind, before the
                // database is returned.
                SQLiteDatabase writableDatabase = ((DatabaseHolder) this.target).openHelper.getWritableDatabase();
                writableDatabase.enableWriteAheadLogging();
                return writableDatabase;
            // Every kind above 28 lands here, so its target must be a ReviewMetadata.
            default: {
                ReviewDependency dependency = ((ReviewMetadata) this.target).core.dependency;
                Pair[] pairs = new Pair[3];
                String sdkType = ((Lazy) SdkEnvironment.current().sdkType).getValue();
                pairs[0] = new Pair<>("sdkName", "ru.rustore.sdk:review");
                pairs[1] = new Pair<>("sdkType", sdkType);
                pairs[2] = new Pair<>("sdkVersion", "10.1.0");
                return MapBuilder.mapOf(pairs);
            }
        }
    }
}
