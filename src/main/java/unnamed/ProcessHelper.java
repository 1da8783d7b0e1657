package unnamed;

import android.content.SharedPreferences;

/** The shared helper ProcessDeathGuard resets: its stored preferences are cleared and its timestamp zeroed. */
public final class ProcessHelper {
    public static final ProcessHelper DEFAULT = new ProcessHelper();
    public long timestamp;

    public static void clear(SharedPreferences preferences) {
        preferences.edit().clear().apply();
    }
}
