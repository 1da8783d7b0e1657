/*
 * Opens the app-id preference store for an app and works out its sender id. A configured sender id
 * wins; if there is none, it is taken from the app id, and it may end up null.
 */
package unnamed;

import android.content.Context;

public final class InstanceIdStore {

    public final PrefStore store;
    public final String senderId;
    public static final String[] SUBTYPES = new String[]{"*", "FCM", "GCM", ""};
    public static final PreferenceKey RESERVED_PREFIX = new PreferenceKey("|S||P|");
    public static final PreferenceKey RESERVED_ID_PREFIX = new PreferenceKey("|S|id");

    public InstanceIdStore(AppInstance app) {
        Object lock = PrefStore.LOCK;
        app.ensureActive();
        Context context = app.context;
        // Every instance built for any app opens the same preference file name.
        this.store = new PrefStore(context, "com.google.android.gms.appid");
        app.ensureActive();
        AppOptions options = app.options;
        String id = options.senderId;
        // The app id is used only when no sender id is configured. An app id without a 1: or 2:
        // prefix is kept whole as the sender id.
        if (id == null) {
            app.ensureActive();
            id = options.appId;
            // An app id of the form "1:<sender>:..." or "2:<sender>:..." carries the sender id
            if (id.startsWith("1:") || id.startsWith("2:")) {
                String[] parts = id.split(":");
                // "1:12345:android:abc" splits into four parts and gives "12345". A three-part id
                // or an empty second part gives null.
                if (parts.length == 4) {
                    id = parts[1];
                    if (id.isEmpty()) {
                        id = null;
                    }
                } else {
                    id = null;
                }
            }
        }
        senderId = id;
    }
}
