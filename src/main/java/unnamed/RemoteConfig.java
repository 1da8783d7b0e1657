package unnamed;

import java.util.Map;

/** The remote configuration's values by key. */
public interface RemoteConfig {
    Map<String, Object> getValues();

    int getInt(int defaultValue, String key);

    long getLong(long defaultValue, String key);
}
