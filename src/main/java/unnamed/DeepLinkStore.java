package unnamed;

import java.util.Map;

/** The app's stored preferences, read as a map and written by typed key. */
public interface DeepLinkStore {
    Map<String, Object> getValues();

    Map<String, Object> getParams();

    void putInt(PreferenceKey<Integer> key, int value);

    <T> void put(PreferenceKey<T> key, T value);
}
