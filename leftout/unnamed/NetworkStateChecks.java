/*
 * Builds the list of network conditions from a NetworkStateClientSpec. Three tracker conditions
 * are always added. On API 28 and above one ConnectivityManager-based condition follows; on older
 * releases four conditions over the network tracker are added instead. The finished list is stored
 * in checks, and the no-argument constructor leaves checks empty.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Objects;

public final class NetworkStateChecks {
    public ArrayList checks;

    public NetworkStateChecks(NetworkStateClientSpec networkStateClientSpec) {
        networkStateClientSpec.getClass();
        String anotherClass = LogTags.TAG;
        StateTracker stateTracker = (StateTracker) networkStateClientSpec.names;
        NetworkStateTracker networkTracker = (NetworkStateTracker) networkStateClientSpec.errors;
        ArrayList conditions = ListUtils.arrayListOf(new Condition[]{new TrackerCondition(stateTracker, 0), new TrackerCondition((SecondaryStateTracker) networkStateClientSpec.listeners, 1), new TrackerCondition((StateTracker) networkStateClientSpec.holder, 4)});
        int i = Build.VERSION.SDK_INT;
        // Only one branch runs, so on API 28 and above the list has four entries and on older
        // releases it has seven.
        if (i >= 28) {
            Context context = (Context) networkStateClientSpec.cache;
            context.getClass();
            // The getClass calls throw NullPointerException right away if the context or the
            // connectivity service is null, before any condition is built.
            Object systemService = context.getSystemService("connectivity");
            systemService.getClass();
            conditions.add(new ConnectivityCondition((ConnectivityManager) systemService));
        } else {
            // requireNonNull makes a missing errors tracker fail here, not later inside a
            // condition. The same tracker then backs all four conditions.
            conditions.addAll(ListUtils.listOf(new NetworkCondition[]{new TrackerCondition(Objects.requireNonNull(networkTracker), 2), new TrackerCondition(networkTracker, 3), new NetworkStateCondition(networkTracker), new NetworkStatusCondition(networkTracker)}));
        }
        this.checks = conditions;
    }

    public NetworkStateChecks() {
        checks = new ArrayList<>();
    }
}
