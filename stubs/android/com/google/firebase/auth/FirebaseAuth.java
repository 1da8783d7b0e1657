/* Stand-in for firebase-auth (not served): sign-in by Firebase is a service that can't be had
 * here, so this instance keeps only its settings and never has a signed-in user. */
package com.google.firebase.auth;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private String languageCode;
    private String tenantId;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void signOut() {
    }
}
