package unnamed;

import java.util.Map;

/**
 * The app's stored preferences (PreferenceStore), read as a map (values, params and cache are the
 * same snapshot) and written by typed key.
 */
public interface DeepLinkStore {
    Map<String, Object> getValues();

    Map<String, Object> getParams();

    Map<String, Object> getCache();

    void putInt(PreferenceKey<Integer> key, int value);

    <T> void put(PreferenceKey<T> key, T value);

    void remove(String name);
}
