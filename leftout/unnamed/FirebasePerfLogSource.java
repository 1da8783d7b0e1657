/*
 * Holds a read-only table mapping four numeric log-source IDs to their names, and returns the
 * metadata key string for this flag.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;

public final class FirebasePerfLogSource extends BaseFlag {
    public static FirebasePerfLogSource instance;
    public static final Map<Long, String> logSourceNames;

    static {
        AbstractMap map = new CompactMap(0);
        map.put(461L, "FIREPERF_AUTOPUSH");
        map.put(462L, "FIREPERF");
        map.put(675L, "FIREPERF_INTERNAL_LOW");
        map.put(676L, "FIREPERF_INTERNAL_HIGH");
        // The unmodifiable wrapper makes any put on the shared table throw.
        logSourceNames = Collections.unmodifiableMap(map);
    }

    @Override
    public final String getMetadataKey() {
        return "com.google.firebase.perf.LogSourceName";
    }
}
