package unnamed;

import java.util.Map;

/** The remote configuration's values by key. */
public interface RemoteConfig {
    Map<String, Object> getValues();

    int getInt(int defaultValue, String key);

    /** {@link #getInt} under the name the order service screen reads its comment length by. */
    default int get(int defaultValue, String key) {
        return getInt(defaultValue, key);
    }

    long getLong(long defaultValue, String key);

    /** Stores a value under the key, over what the sources hold. */
    void put(ConfigKey key, Object value);
}
