/*
 * Stands in for Firebase Crashlytics' FirebaseCrashlytics (not served): only the members the app calls
 * (MultiCaseContinuation 14). No crash report leaves the machine; the collection switch is kept.
 */
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
