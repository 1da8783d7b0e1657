/*
 * Merges an ordered list of key-value maps into one view for reading, and writes go only into the
 * list's final map. The sources field is either a javax.inject.Provider, resolved again on each
 * call, or the iterable itself. getValues builds a fresh merged LinkedHashMap on every call, and
 * getInt, getLong, getString and getRemoteValue each read through it. put resolves the list the
 * same way, and when the list is empty it writes nothing.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A config reader over the DI graph's config sources (SP id 2: the build-time map, then the user's):
 * a key reads from the first source that holds it. kind is the graph's variant number.
 */
public abstract class IndexedWrapperBase implements RemoteConfig, ActivityRouter {
    public final Object sources;
    public final int kind;

    public IndexedWrapperBase(Object sources, int kind) {
        this.sources = sources;
        this.kind = kind;
    }

    @Override
    public Map<String, Object> getValues() {
        Object value = sources instanceof javax.inject.Provider ? ((javax.inject.Provider<?>) sources).get() : sources;
        Map<String, Object> values = new LinkedHashMap<>();
        for (Object source : (Iterable<?>) value) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) source).entrySet()) {
                // putIfAbsent keeps the earliest source's value, so sources [{a=1},{a=2}] give
                // a=1. Keys become strings, so key 5 and "5" collide and the first one wins.
                values.putIfAbsent(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        return values;
    }

    @Override
    public int getInt(int defaultValue, String key) {
        Object value = getValues().get(key);
        // A Number is narrowed with intValue, so 3.9 gives 3. A string such as " 42 " is trimmed
        // and parsed to 42, while "4.2" falls back to defaultValue.
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return value == null ? defaultValue : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public long getLong(long defaultValue, String key) {
        Object value = getValues().get(key);
        if (value instanceof Number) return ((Number) value).longValue();
        try {
            return value == null ? defaultValue : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String getString(String key) {
        Object value = getValues().get(key);
        return value == null ? null : value.toString();
    }

    @Override
    public String getRemoteValue(String key) {
        return getString(key);
    }

    /** Writes into the last source (the user source; the build-time one comes first). */
    @Override
    @SuppressWarnings("unchecked")
    public void put(ConfigKey key, Object value) {
        Object all = sources instanceof javax.inject.Provider ? ((javax.inject.Provider<?>) sources).get() : sources;
        Map<String, Object> last = null;
        // The loop walks the whole iterable just to keep its final element, so last stays null for
        // an empty list.
        for (Object source : (Iterable<?>) all) last = (Map<String, Object>) source;
        if (last != null) last.put(key.getName(), value);
    }
}
